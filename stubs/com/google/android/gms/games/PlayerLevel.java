/*
 * Stand-in for a Play Games player level: nothing here reads its fields, so it carries none: an empty
 * safe-parcel object.
 */
package com.google.android.gms.games;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class PlayerLevel implements Parcelable
{
    public static final Parcelable.Creator<PlayerLevel> CREATOR = new Parcelable.Creator<PlayerLevel>()
    {
        @Override
        public PlayerLevel createFromParcel(Parcel parcel)
        {
            parcel.setDataPosition(SafeParcelReader.validateObjectHeader(parcel));
            return new PlayerLevel();
        }

        @Override
        public PlayerLevel[] newArray(int size)
        {
            return new PlayerLevel[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Writes an empty object, with none of the level number and XP bounds the real PlayerLevel
        // parcels.
        SafeParcelWriter.finishObjectHeader(dest, SafeParcelWriter.beginObjectHeader(dest));
    }
}

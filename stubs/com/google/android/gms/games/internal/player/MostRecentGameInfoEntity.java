/*
 * Stand-in for Play Games' most recent game info: nothing here reads its fields, so it carries none: an empty
 * safe-parcel object.
 */
package com.google.android.gms.games.internal.player;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class MostRecentGameInfoEntity implements Parcelable
{
    public static final Parcelable.Creator<MostRecentGameInfoEntity> CREATOR = new Parcelable.Creator<MostRecentGameInfoEntity>()
    {
        @Override
        public MostRecentGameInfoEntity createFromParcel(Parcel parcel)
        {
            parcel.setDataPosition(SafeParcelReader.validateObjectHeader(parcel));
            return new MostRecentGameInfoEntity();
        }

        @Override
        public MostRecentGameInfoEntity[] newArray(int size)
        {
            return new MostRecentGameInfoEntity[size];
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
        // Writes an empty object, with none of the fields the real entity parcels; reading skips
        // to the object's end.
        SafeParcelWriter.finishObjectHeader(dest, SafeParcelWriter.beginObjectHeader(dest));
    }
}

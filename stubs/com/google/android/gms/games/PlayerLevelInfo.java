/*
 * Stand-in for Play Games' player level info: two longs and two levels, written in the field
 * ids zzu reads.
 */
package com.google.android.gms.games;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class PlayerLevelInfo implements Parcelable
{
    public static final Parcelable.Creator<PlayerLevelInfo> CREATOR = new zzu();

    /**
     * Unlike the real class, this offers no getters for the XP total, timestamp or levels.
     */
    final long field1;
    final long field2;
    final PlayerLevel field3;
    final PlayerLevel field4;

    public PlayerLevelInfo(long field1, long field2, PlayerLevel field3, PlayerLevel field4)
    {
        this.field1 = field1;
        this.field2 = field2;
        this.field3 = field3;
        this.field4 = field4;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeLong(dest, 1, field1);
        SafeParcelWriter.writeLong(dest, 2, field2);
        SafeParcelWriter.writeParcelable(dest, 3, field3, flags, false);
        SafeParcelWriter.writeParcelable(dest, 4, field4, flags, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}

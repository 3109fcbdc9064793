/*
 * Stand-in for Play Games' friend info: a status and three strings, in the field order zzw
 * writes (zzb() as field 2, zza() as 3, zzc() as 4).
 */
package com.google.android.gms.games;

import android.os.Parcel;
import android.os.Parcelable;

public class zzv implements Parcelable
{
    public static final Parcelable.Creator<zzv> CREATOR = new zzw();

    private final int friendStatus;
    private final String field2;
    private final String field3;
    private final String field4;

    public zzv(int friendStatus, String field2, String field3, String field4)
    {
        this.friendStatus = friendStatus;
        this.field2 = field2;
        this.field3 = field3;
        this.field4 = field4;
    }

    public int getFriendStatus()
    {
        return friendStatus;
    }

    public String zza()
    {
        return field3;
    }

    public String zzb()
    {
        return field2;
    }

    public String zzc()
    {
        return field4;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        zzw.zza(this, dest, flags);
    }
}

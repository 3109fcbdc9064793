/*
 * Stand-in for Play Games' frozen current player info, and the hash code, text and equality that
 * every CurrentPlayerInfo shares, all by the friends-list visibility status.
 */
package com.google.android.gms.games;

import android.os.Parcel;
import android.os.Parcelable;

public final class zza implements CurrentPlayerInfo
{
    public static final Parcelable.Creator<zza> CREATOR = new zzb();

    private final int friendsListVisibilityStatus;

    zza(int friendsListVisibilityStatus)
    {
        this.friendsListVisibilityStatus = friendsListVisibilityStatus;
    }

    public zza(CurrentPlayerInfo info)
    {
        this(info.getFriendsListVisibilityStatus());
    }

    static int zza(CurrentPlayerInfo info)
    {
        return Integer.hashCode(info.getFriendsListVisibilityStatus());
    }

    static String zzb(CurrentPlayerInfo info)
    {
        return "CurrentPlayerInfo{FriendsListVisibilityStatus=" + info.getFriendsListVisibilityStatus() + "}";
    }

    static boolean zzc(CurrentPlayerInfo info, Object obj)
    {
        return obj instanceof CurrentPlayerInfo
                && ((CurrentPlayerInfo) obj).getFriendsListVisibilityStatus() == info.getFriendsListVisibilityStatus();
    }

    @Override
    public int getFriendsListVisibilityStatus()
    {
        return friendsListVisibilityStatus;
    }

    @Override
    public Object freeze()
    {
        return this;
    }

    @Override
    public boolean equals(Object obj)
    {
        return zzc(this, obj);
    }

    @Override
    public int hashCode()
    {
        return zza(this);
    }

    @Override
    public String toString()
    {
        return zzb(this);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        zzb.zza(this, dest, flags);
    }
}

/*
 * Presents one row of a games DataHolder as CurrentPlayerInfo, reading columns whose names come
 * from the object passed in as parent. Equality, hashing, text form and parceling are handed to
 * static helpers in zza and zzb, and freeze builds a zza from this row.
 */
package com.google.android.gms.games;

import android.os.Parcel;

import com.google.android.gms.common.data.DataHolder;

public final class zzc extends zzq implements CurrentPlayerInfo
{
    private final com.google.android.gms.games.internal.player.zzd columnNames;

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public boolean equals(Object obj)
    {
        return zza.zzc(this, obj);
    }

    @Override
    public int getFriendsListVisibilityStatus()
    {
        return zzq(columnNames.zzL, 0);
    }

    /**
     * True only when the column named by zzL exists in the holder and this row's value there is
     * not null.
     */
    public boolean zza()
    {
        return hasColumn(columnNames.zzL) && !hasNull(columnNames.zzL);
    }

    @Override
    public int hashCode()
    {
        return zza.zza(this);
    }

    @Override
    public String toString()
    {
        return zza.zzb(this);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        zzb.zza(new zza(this), dest, flags);
    }

    @Override
    public Object freeze()
    {
        return new zza(this);
    }

    public zzc(DataHolder dataHolder, int dataRow, com.google.android.gms.games.internal.player.zzd parent)
    {
        super(dataHolder, dataRow);
        columnNames = parent;
    }
}

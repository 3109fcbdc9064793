/*
 * Stand-in for the creator and writer of zza, the frozen current player info.
 */
package com.google.android.gms.games;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class zzb implements Parcelable.Creator<zza>
{
    static void zza(zza info, Parcel parcel, int flags)
    {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, info.getFriendsListVisibilityStatus());
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    @Override
    public zza createFromParcel(Parcel parcel)
    {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int status = 0;
        while (parcel.dataPosition() < end)
        {
            int header = SafeParcelReader.readHeader(parcel);
            if (SafeParcelReader.getFieldId(header) == 1)
            {
                status = SafeParcelReader.readInt(parcel, header);
            }
            else
            {
                SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zza(status);
    }

    @Override
    public zza[] newArray(int size)
    {
        return new zza[size];
    }
}

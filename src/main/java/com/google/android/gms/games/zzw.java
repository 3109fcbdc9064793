/*
 * Writes and reads the four-field SafeParcel form of zzv: an int in field 1 and three strings in
 * fields 2 to 4. zza is the writer, and createFromParcel is the matching reader that rebuilds a
 * zzv from those ids.
 */
package com.google.android.gms.games;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class zzw
    implements Parcelable.Creator
{

    public zzw()
    {
    }

    static void zza(zzv friendInfo, Parcel parcel, int i)
    {
        // beginObjectHeader returns the header's position so that finishObjectHeader can later
        // fill in the object's total length.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, friendInfo.getFriendStatus());
        // zzb() goes to field 2 and zza() to field 3, so the reader passes the field 2 string as
        // the second constructor argument. Passing false omits a null string instead of writing a
        // null marker, and the reader then leaves that variable null.
        SafeParcelWriter.writeString(parcel, 2, friendInfo.zzb(), false);
        SafeParcelWriter.writeString(parcel, 3, friendInfo.zza(), false);
        SafeParcelWriter.writeString(parcel, 4, friendInfo.zzc(), false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int friendStatus = 0;
        String s = null;
        String s1 = null;
        String s2 = null;
        while (parcel.dataPosition() < end) 
        {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header))
            {
            case 1:
                friendStatus = SafeParcelReader.readInt(parcel, header);
                break;

            case 2:
                s = SafeParcelReader.createString(parcel, header);
                break;

            case 3:
                s1 = SafeParcelReader.createString(parcel, header);
                break;

            case 4:
                s2 = SafeParcelReader.createString(parcel, header);
                break;

            default:
                SafeParcelReader.skipUnknownField(parcel, header);
                break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzv(friendStatus, s, s1, s2);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new zzv[i];
    }
}

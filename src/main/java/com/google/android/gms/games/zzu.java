/*
 * Rebuilds a PlayerLevelInfo from a SafeParcel-formatted Parcel: two longs from fields 1 and 2,
 * and two PlayerLevel objects from fields 3 and 4, each decoded through PlayerLevel.CREATOR.
 * Unknown field ids are skipped, absent fields stay 0 or null, and ensureAtEnd requires reading to
 * finish exactly at the object's end.
 */
package com.google.android.gms.games;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class zzu
    implements Parcelable.Creator
{

    public zzu()
    {
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        long l = 0L;
        long l1 = 0L;
        PlayerLevel playerlevel = null;
        PlayerLevel playerlevel1 = null;
        while (parcel.dataPosition() < end) 
        {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header))
            {
            case 1:
                l = SafeParcelReader.readLong(parcel, header);
                break;

            case 2:
                l1 = SafeParcelReader.readLong(parcel, header);
                break;

            case 3:
                playerlevel = SafeParcelReader.createParcelable(parcel, header, PlayerLevel.CREATOR);
                break;

            case 4:
                playerlevel1 = SafeParcelReader.createParcelable(parcel, header, PlayerLevel.CREATOR);
                break;

            default:
                SafeParcelReader.skipUnknownField(parcel, header);
                break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Constructor arguments follow field ids 1 to 4, so swapping cases above would silently
        // swap the two longs or the two levels.
        return new PlayerLevelInfo(l, l1, playerlevel, playerlevel1);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new PlayerLevelInfo[i];
    }
}

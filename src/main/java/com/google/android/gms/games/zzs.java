/*
 * Rebuilds a PlayerEntity from a SafeParcel-formatted Parcel. createFromParcel reads the object
 * header to find where the object ends. It then reads field headers one by one, storing each value
 * by its field id until that end, and passes everything to the PlayerEntity constructor. Fields
 * absent from the parcel keep their starting defaults, and ids with no case are skipped rather
 * than rejected.
 */
package com.google.android.gms.games;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.games.internal.player.MostRecentGameInfoEntity;

public class zzs implements Parcelable.Creator
{

    public zzs()
    {
    }

    @Override
    public PlayerEntity createFromParcel(Parcel parcel)
    {
        // end is the absolute data position where this object's bytes stop; both the loop and the
        // final ensureAtEnd check rely on it.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String s = null;
        String s1 = null;
        Uri uri = null;
        Uri uri1 = null;
        String s2 = null;
        String s3 = null;
        String s4 = null;
        MostRecentGameInfoEntity mostrecentgameinfoentity = null;
        PlayerLevelInfo playerlevelinfo = null;
        String s5 = null;
        String s6 = null;
        Uri uri2 = null;
        String s7 = null;
        Uri uri3 = null;
        String s8 = null;
        zzv friendInfo = null;
        zza currentPlayerInfo = null;
        String s9 = null;
        long l = 0L;
        long l1 = 0L;
        int j = 0;
        boolean flag1 = false;
        boolean flag2 = false;
        boolean flag3 = false;
        // Unlike the other numeric fields, this one starts at -1 rather than 0, so a parcel
        // without field 29 yields -1 here while missing fields 5 and 7 yield 0.
        long l2 = -1L;
        while (parcel.dataPosition() < end) 
        {
            int header = SafeParcelReader.readHeader(parcel);
            // Each header packs a field id with the value's length; the id picks the variable, and
            // the length lets the reader step over the value. Ids 10 to 13, 17, 26 to 28, 30 to 32
            // and 34 have no case and fall to default.
            switch (SafeParcelReader.getFieldId(header))
            {
            case 1:
                s = SafeParcelReader.createString(parcel, header);
                break;

            case 2:
                s1 = SafeParcelReader.createString(parcel, header);
                break;

            case 3:
                uri = SafeParcelReader.createParcelable(parcel, header, Uri.CREATOR);
                break;

            case 4:
                uri1 = SafeParcelReader.createParcelable(parcel, header, Uri.CREATOR);
                break;

            case 5:
                l = SafeParcelReader.readLong(parcel, header);
                break;

            case 6:
                j = SafeParcelReader.readInt(parcel, header);
                break;

            case 7:
                l1 = SafeParcelReader.readLong(parcel, header);
                break;

            case 8:
                s2 = SafeParcelReader.createString(parcel, header);
                break;

            case 9:
                s3 = SafeParcelReader.createString(parcel, header);
                break;

            case 14:
                s4 = SafeParcelReader.createString(parcel, header);
                break;

            case 15:
                mostrecentgameinfoentity = SafeParcelReader.createParcelable(parcel, header, MostRecentGameInfoEntity.CREATOR);
                break;

            case 16:
                playerlevelinfo = SafeParcelReader.createParcelable(parcel, header, PlayerLevelInfo.CREATOR);
                break;

            case 18:
                flag1 = SafeParcelReader.readBoolean(parcel, header);
                break;

            case 19:
                flag2 = SafeParcelReader.readBoolean(parcel, header);
                break;

            case 20:
                s5 = SafeParcelReader.createString(parcel, header);
                break;

            case 21:
                s6 = SafeParcelReader.createString(parcel, header);
                break;

            case 22:
                uri2 = SafeParcelReader.createParcelable(parcel, header, Uri.CREATOR);
                break;

            case 23:
                s7 = SafeParcelReader.createString(parcel, header);
                break;

            case 24:
                uri3 = SafeParcelReader.createParcelable(parcel, header, Uri.CREATOR);
                break;

            case 25:
                s8 = SafeParcelReader.createString(parcel, header);
                break;

            case 29:
                l2 = SafeParcelReader.readLong(parcel, header);
                break;

            case 33:
                friendInfo = SafeParcelReader.createParcelable(parcel, header, zzv.CREATOR);
                break;

            case 35:
                currentPlayerInfo = SafeParcelReader.createParcelable(parcel, header, zza.CREATOR);
                break;

            case 36:
                flag3 = SafeParcelReader.readBoolean(parcel, header);
                break;

            case 37:
                s9 = SafeParcelReader.createString(parcel, header);
                break;

            default:
                // Skipping by the header's length keeps the loop aligned on the next field, so
                // parcels carrying extra fields still decode.
                SafeParcelReader.skipUnknownField(parcel, header);
                break;
            }
        }
        // Throws if reading stopped anywhere other than end, which catches a field whose length
        // overran the object.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Arguments go in ascending field-id order: 1 to 9, then 14, 15, 16, 18 to 25, 29, 33, 35,
        // 36 and 37. For example, a parcel holding only fields 1 and 2 gives two strings, with
        // every other argument null, 0 or false, and l2 at -1.
        return new PlayerEntity(s, s1, uri, uri1, l, j, l1, s2, s3, s4, mostrecentgameinfoentity, playerlevelinfo, flag1, flag2, s5, s6, uri2, s7, uri3, s8, l2, friendInfo, currentPlayerInfo, flag3, s9);
    }

    @Override
    public final Object[] newArray(int i)
    {
        // Gives the framework a PlayerEntity array of the requested length for reading parcelable
        // arrays.
        return new PlayerEntity[i];
    }
}

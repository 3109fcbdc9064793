/*
 * Writes the game services' parcelable classes into Parcels and checks what each CREATOR reads
 * back. Some are written directly and some field by field with SafeParcelWriter. Cases are zzv
 * from zzw.zza, PlayerLevelInfo with absent and unknown field ids, PlayerEntity's values array by
 * field id, and a zzc row over a DataHolder with freeze, equality and a parcel round trip. Every
 * read first needs rewound, since a Parcel reads from its current position, which writing leaves
 * at the end.
 */
package com.google.android.gms.games;

import static org.junit.Assert.*;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Parcel;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.games.internal.player.MostRecentGameInfoEntity;
import com.google.android.gms.games.internal.player.zzd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesParcelsTest {
    /**
     * The column name is taken from zzd's zzL, and the rows below are built with that one column.
     */
    static final String COLUMN = new zzd().zzL;

    static Parcel rewound(Parcel parcel) {
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void friendInfoReadsBackWithANullStringAsNull() {
        Parcel parcel = Parcel.obtain();
        // The fourth string is written as null and read back as null; zzb gives the second string
        // and zza the third.
        zzw.zza(new zzv(2, "second", "third", null), parcel, 0);
        zzv back = zzv.CREATOR.createFromParcel(rewound(parcel));
        assertEquals(2, back.getFriendStatus());
        assertEquals("second", back.zzb());
        assertEquals("third", back.zza());
        assertNull(back.zzc());
    }

    @Test
    public void levelInfoReadsBackKeepsDefaultsAndSkipsUnknownFields() {
        Parcel parcel = Parcel.obtain();
        new PlayerLevelInfo(7, 8, new PlayerLevel(), new PlayerLevel()).writeToParcel(parcel, 0);
        PlayerLevelInfo back = PlayerLevelInfo.CREATOR.createFromParcel(rewound(parcel));
        assertEquals(7, back.field1);
        assertEquals(8, back.field2);
        assertNotNull(back.field3);
        assertNotNull(back.field4);

        parcel = Parcel.obtain();
        // Field by field: id 9 is one PlayerLevelInfo skips, id 2 carries 5, and absent ids keep
        // defaults, so field1 is 0 and field3 null.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 9, "unknown", false);
        SafeParcelWriter.writeLong(parcel, 2, 5);
        SafeParcelWriter.finishObjectHeader(parcel, start);
        back = PlayerLevelInfo.CREATOR.createFromParcel(rewound(parcel));
        assertEquals(0, back.field1);
        assertEquals(5, back.field2);
        assertNull(back.field3);
    }

    @Test
    public void playerReadsEachFieldAndMissing29IsMinusOne() {
        Uri icon = Uri.parse("content://icon");
        Parcel parcel = Parcel.obtain();
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        for (int id : new int[] {1, 2, 8, 9, 14, 20, 21, 23, 25, 37}) SafeParcelWriter.writeString(parcel, id, "s" + id, false);
        for (int id : new int[] {3, 4, 22, 24}) SafeParcelWriter.writeParcelable(parcel, id, icon, 0, false);
        SafeParcelWriter.writeLong(parcel, 5, 50);
        SafeParcelWriter.writeInt(parcel, 6, 6);
        SafeParcelWriter.writeLong(parcel, 7, 70);
        // Id 10 is written but kept nowhere in values, which is why values[9] is s14.
        SafeParcelWriter.writeString(parcel, 10, "skipped", false);
        SafeParcelWriter.writeParcelable(parcel, 15, new MostRecentGameInfoEntity(), 0, false);
        SafeParcelWriter.writeParcelable(parcel, 16, new PlayerLevelInfo(1, 2, null, null), 0, false);
        for (int id : new int[] {18, 19, 36}) SafeParcelWriter.writeBoolean(parcel, id, true);
        SafeParcelWriter.writeParcelable(parcel, 33, new zzv(3, "b", "a", "c"), 0, false);
        SafeParcelWriter.writeParcelable(parcel, 35, new zza(new zza(4)), 0, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);

        // values follow field id order: 0 to 9 are ids 1 to 9 and 14, 10 and 11 are ids 15 and 16,
        // and 21 to 24 are ids 33, 35, 36 and 37.
        Object[] values = PlayerEntity.CREATOR.createFromParcel(rewound(parcel)).values;
        assertArrayEquals(new Object[] {"s1", "s2", icon, icon, 50L, 6, 70L, "s8", "s9", "s14"}, java.util.Arrays.copyOf(values, 10));
        assertTrue(values[10] instanceof MostRecentGameInfoEntity);
        assertEquals(2, ((PlayerLevelInfo) values[11]).field2);
        // Indices 12 to 20 are ids 18 to 25 and 29; 29 was never written, so it reads -1L, not 0.
        assertArrayEquals(new Object[] {true, true, "s20", "s21", icon, "s23", icon, "s25", -1L}, java.util.Arrays.copyOfRange(values, 12, 21));
        assertEquals("c", ((zzv) values[21]).zzc());
        // Writing zza wrapping zza(4) reads back equal to zza(4).
        assertEquals(new zza(4), values[22]);
        assertArrayEquals(new Object[] {true, "s37"}, java.util.Arrays.copyOfRange(values, 23, 25));
    }

    @Test
    public void currentPlayerRowReadsTheVisibilityColumn() {
        ContentValues set = new ContentValues(), unset = new ContentValues();
        set.put(COLUMN, 2);
        unset.putNull(COLUMN);
        DataHolder rows = DataHolder.builder(new String[] {COLUMN}).withRow(set).withRow(unset).build(0);
        zzc row = new zzc(rows, 0, new zzd());
        // Set to 2 gives 2 and zza true; a null cell and a missing column both give 0 and false.
        assertEquals(2, row.getFriendsListVisibilityStatus());
        assertTrue(row.zza());
        zzc nullRow = new zzc(rows, 1, new zzd());
        assertEquals(0, nullRow.getFriendsListVisibilityStatus());
        assertFalse(nullRow.zza());
        ContentValues other = new ContentValues();
        other.put("other", 1);
        zzc absent = new zzc(DataHolder.builder(new String[] {"other"}).withRow(other).build(0), 0, new zzd());
        assertEquals(0, absent.getFriendsListVisibilityStatus());
        assertFalse(absent.zza());

        // freeze gives an object equal to the row both ways with the same hash, and the row
        // written to a parcel reads back through zza.CREATOR equal to it.
        Object frozen = row.freeze();
        assertEquals(frozen, row);
        assertEquals(row, frozen);
        assertNotEquals(row, nullRow);
        assertEquals(frozen.hashCode(), row.hashCode());
        Parcel parcel = Parcel.obtain();
        row.writeToParcel(parcel, 0);
        assertEquals(frozen, zza.CREATOR.createFromParcel(rewound(parcel)));
    }
}

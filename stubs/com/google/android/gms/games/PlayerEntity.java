/*
 * Stand-in for a Play Games player: it keeps the values zzs reads, in field id order.
 */
package com.google.android.gms.games;

import android.net.Uri;
import android.os.Parcelable;

import com.google.android.gms.games.internal.player.MostRecentGameInfoEntity;

public class PlayerEntity
{
    public static final Parcelable.Creator<PlayerEntity> CREATOR = new zzs();

    final Object[] values;

    public PlayerEntity(String id1, String id2, Uri id3, Uri id4, long id5, int id6, long id7,
            String id8, String id9, String id14, MostRecentGameInfoEntity id15, PlayerLevelInfo id16,
            boolean id18, boolean id19, String id20, String id21, Uri id22, String id23, Uri id24,
            String id25, long id29, zzv id33, zza id35, boolean id36, String id37)
    {
        // Unlike the real PlayerEntity, this keeps the values only in an array and offers no
        // getters.
        values = new Object[] {id1, id2, id3, id4, id5, id6, id7, id8, id9, id14, id15, id16, id18,
                id19, id20, id21, id22, id23, id24, id25, id29, id33, id35, id36, id37};
    }
}

/*
 * Stand-in for Play Games' player column names: only the friends-list visibility column.
 */
package com.google.android.gms.games.internal.player;

public final class zzd
{
    public final String zzL = "friends_list_visibility";
}

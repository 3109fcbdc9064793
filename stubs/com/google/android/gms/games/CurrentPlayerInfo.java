/*
 * Stand-in for Play Games' current player info.
 */
package com.google.android.gms.games;

import android.os.Parcelable;

public interface CurrentPlayerInfo extends Parcelable
{
    int getFriendsListVisibilityStatus();

    Object freeze();
}

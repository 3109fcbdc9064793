/*
 * Stand-in for the Play Games client: it logs where popups are to be shown.
 */
package com.google.android.gms.games;

import android.util.Log;
import android.view.View;

public class GamesClient
{
    public static final String TAG = "GamesClient";

    GamesClient()
    {
    }

    public void setGravityForPopups(int gravity)
    {
        Log.i(TAG, "gravity " + gravity);
    }

    public void setViewForPopups(View view)
    {
        Log.i(TAG, "view " + view);
    }
}

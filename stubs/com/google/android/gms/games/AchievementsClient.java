/*
 * Stand-in for the Play Games achievements client: it logs each id and step count it is given,
 * and answers the achievements screen's intent.
 */
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class AchievementsClient
{
    public static final String TAG = "AchievementsClient";
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

    AchievementsClient()
    {
    }

    public void unlock(String id)
    {
        Log.i(TAG, "unlock " + id);
    }

    public void setSteps(String id, int steps)
    {
        Log.i(TAG, "setSteps " + id + " " + steps);
    }

    public void revealImmediate(String id)
    {
        Log.i(TAG, "reveal " + id);
    }

    public Task<Intent> getAchievementsIntent()
    {
        return Tasks.forResult(new Intent(ACTION_SHOW_ACHIEVEMENTS));
    }
}

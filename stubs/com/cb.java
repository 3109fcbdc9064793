/*
 * Stand-in for outside code that can't be had, called at the top of Andr6Activity.onCreate: it
 * takes the activity and does nothing.
 */
package com;

import android.app.Activity;

public class cb
{
    public static void a(Activity activity)
    {
    }
}

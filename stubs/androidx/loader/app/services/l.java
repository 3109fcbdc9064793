/*
 * Stand-in for outside code that can't be had, called at the top of Andr6Activity.onCreate: it
 * takes the activity and does nothing.
 */
package androidx.loader.app.services;

import android.app.Activity;

public class l
{
    public static void j(Activity activity)
    {
    }
}

/*
 * Stand-in for outside code that can't be had, called at the top of Andr6Activity.onCreate: it
 * takes the activity and does nothing.
 */
package apkvision;

import android.app.Activity;

public class sVMbOPAtE
{
    public static void krjUyALI(Activity activity)
    {
    }
}

/*
 * Stand-in for the native engine's loader thread: only its hand-over of work to the UI (OS)
 * thread. It is not the engine.
 */
package com.cytelor.marmalade;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.FutureTask;

public class LoaderThread
{
    /**
     * Runs r on the UI thread and returns once it has run; on the UI thread it runs at once.
     */
    public void runOnOSThread(Runnable r)
    {
        if (Looper.myLooper() == Looper.getMainLooper())
        {
            r.run();
            return;
        }
        FutureTask<Void> task = new FutureTask<Void>(r, null);
        new Handler(Looper.getMainLooper()).post(task);
        try
        {
            task.get();
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }
}

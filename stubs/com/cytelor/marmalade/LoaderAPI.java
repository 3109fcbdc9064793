/*
 * Stand-in for the native engine's Java API: the activity, tracing, settings and yielding. It is
 * not the engine. A setting is read from the system property of its name.
 */
package com.cytelor.marmalade;

import android.util.Log;

public class LoaderAPI
{
    private static final String TAG = "LoaderAPI";

    public static LoaderActivity getActivity()
    {
        return LoaderActivity.m_Activity;
    }

    public static void trace(String text)
    {
        Log.i(TAG, text);
    }

    public static void s3eDebugTraceLine(String text)
    {
        Log.i(TAG, text);
    }

    public static int s3eConfigGet(String name, int defaultValue)
    {
        return Integer.getInteger(name, defaultValue);
    }

    public static void s3eDeviceYield(int ms)
    {
        try
        {
            Thread.sleep(ms);
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
    }
}

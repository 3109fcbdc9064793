/*
 * Stand-in for the native engine's loader activity: a plain Activity that sets up the top-level
 * layout the game draws on and loads the stand-in for the engine's native side. It is not the
 * engine.
 */
package com.cytelor.marmalade;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class LoaderActivity extends Activity
{
    static
    {
        try
        {
            System.loadLibrary("loaderstub");
        }
        catch (UnsatisfiedLinkError e)
        {
            LoaderAPI.trace("Native stand-in not loaded: " + e.getMessage());
        }
    }

    public static LoaderActivity m_Activity;
    public FrameLayout m_TopLevel;
    private final LoaderThread m_LoaderThread = new LoaderThread();

    public LoaderThread LoaderThread()
    {
        return m_LoaderThread;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        m_Activity = this;
        m_TopLevel = new FrameLayout(this);
        setContentView(m_TopLevel);
    }
}

/*
 * Shows one page in its own activity for a caller that waits on it. setURL stores the address and
 * clears s_Finished, and setWebView supplies the s3eWebView; both must run before onCreate.
 * onCreate registers a new container under a fresh handle and loads the page. onDestroy releases
 * that handle and sets s_Finished, so HasFinished turns true.
 */
package com.cytelor.marmalade.s3eWebView;

import android.app.Activity;
import android.os.Bundle;

/**
 * The modal web view: shows one page until it ends, while s3eWebViewCreateModal waits for it.
 */
public class s3eWebViewActivity extends Activity
{
    /**
     * Volatile so a waiting thread sees the write made in onDestroy.
     */
    private static volatile boolean s_Finished = true;
    private static String s_URL;
    private static s3eWebView s_WebView;
    private int m_Handle = -1;

    static boolean HasFinished()
    {
        return s_Finished;
    }

    static void setURL(String url)
    {
        s_URL = url;
        s_Finished = false;
    }

    static void setWebView(s3eWebView webView)
    {
        s_WebView = webView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        s3eWebViewContainer container = new s3eWebViewContainer();
        container.Init();
        m_Handle = s_WebView.s3eWebViewFill(-1, container, false);
        s_WebView.s3eWebViewNavigate_webview(container.m_WebView, s_URL, true);
        setContentView(container.m_WebView);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        s_WebView.s3eWebViewRelease(m_Handle);
        s_Finished = true;
    }
}

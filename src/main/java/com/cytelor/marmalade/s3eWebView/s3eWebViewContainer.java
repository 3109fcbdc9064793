package com.cytelor.marmalade.s3eWebView;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.cytelor.marmalade.LoaderAPI;

/**
 * One web view of s3eWebView's, made on the engine's activity.
 */
class s3eWebViewContainer
{
    WebView m_WebView;
    WebChromeClient m_Client;

    void Init()
    {
        m_WebView = new WebView(LoaderAPI.getActivity());
        m_Client = new WebChromeClient();
    }

    void Release()
    {
        m_WebView.destroy();
    }
}

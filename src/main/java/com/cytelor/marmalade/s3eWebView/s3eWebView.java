/*
 * Creates Android WebViews for native code and tracks them by integer handles; native code drives
 * them, and the views call back into native code for page events and JavaScript messages.
 * s3eWebViewCreate reserves a handle and has s3eWebViewFill configure the view and register it in
 * m_Handles on the OS thread. Show, Resize and Hide attach, move or detach it inside one shared
 * RelativeLayout, and Release detaches it and clears its entry. A modal variant instead launches
 * s3eWebViewActivity and blocks until it finishes. Every public operation takes the handle and
 * looks the container up through findWebView, which returns null for unknown or released handles.
 */
package com.cytelor.marmalade.s3eWebView;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.cytelor.marmalade.LoaderAPI;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

class s3eWebView implements View.OnKeyListener, View.OnTouchListener
{
    /**
     * Maps each handle to its container; released handles keep their key but map to null, so
     * lookups treat them exactly like handles that were never issued.
     */
    private Map<Integer,s3eWebViewContainer> m_Handles = Collections.synchronizedMap(new HashMap<Integer,s3eWebViewContainer>());
    /**
     * Next handle to hand out: starts at 1 and only ever increments, so a released handle is never
     * given to a new view.
     */
    private int m_LastHandle = 1;
    private int m_ModalHandle = -1;
    private RelativeLayout m_Container;
    private String m_UAString;
    private InputHack m_InputHack;
    
    final static int S3E_WEBVIEW_WIDTH = 1;
    final static int S3E_WEBVIEW_HEIGHT = 2;
    final static int S3E_WEBVIEW_LEFT = 3;
    final static int S3E_WEBVIEW_TOP = 4;
    final static int S3E_WEBVIEW_SCROLLING = 11;
    final static int S3E_WEBVIEW_ZOOMING = 12;
    
    final static int S3E_WEBVIEW_DEBUG_ENABLE = 23;
    
    /**
     * Optionally clears the static mInstance field of InputMethodManager by reflection around a
     * JavaScript URL load, then puts the saved instance back; both methods do nothing unless the
     * AndroidWebViewKeyboardProtect config value is nonzero.
     */
    private class InputHack
    {
        boolean m_Enabled = LoaderAPI.s3eConfigGet("AndroidWebViewKeyboardProtect", 0) != 0;
        private Field m_Field = null;
        private InputMethodManager m_InputMethodManager = null;
        
        public void DisableInputHandler()
        {
            if(!m_Enabled)
            {
                return;
            }
            
            m_Field = null;
            m_InputMethodManager = null;
            
            try
            {
                // If the field lookup throws, m_Field stays null, and the matching
                // EnableInputHandler call only logs instead of restoring anything.
                m_Field = InputMethodManager.class.getDeclaredField("mInstance");
                
                if(m_Field != null)
                {
                    m_Field.setAccessible(true);
                }
                
                // The current instance is saved before the field is nulled, so EnableInputHandler
                // can put the same object back.
                m_InputMethodManager = (InputMethodManager)m_Field.get(null);
                m_Field.set(null, null);
            }
            catch (Exception e)
            {
                LoaderAPI.trace("Could not disable InputMethodManager: " + e.getMessage());
            }
        }
        
        public void EnableInputHandler()
        {
            if(!m_Enabled)
            {
                return;
            }
            
            // Restoring needs both the field and a saved instance; if either is null, the static
            // field is left as it is and only a trace is written.
            if(m_Field != null && m_InputMethodManager != null)
            {
                try
                {
                    m_Field.set(null, m_InputMethodManager);
                }
                catch (Exception e)
                {
                    LoaderAPI.trace("Could not restore InputMethodManager: " + e.getMessage());
                }
            }
            else
            {   
                LoaderAPI.trace("m_Field or m_InputMethodManager was null");
            }
        }
    }

    /**
     * Shared lookup for every handle-based call: the map read is done under the map's lock, and
     * both unknown and released handles give null plus a trace, which callers turn into their
     * failure codes.
     */
    private s3eWebViewContainer findWebView(final int handle)
    {
        s3eWebViewContainer obj = null;
        
        synchronized(m_Handles)
        {
            obj = m_Handles.get(handle);

            if (obj == null)
            {
                LoaderAPI.trace("Invalid handle: " + handle);
            
                return null;
            }
        }

        return obj;
    }

    // Reserves a handle and builds the WebView on the OS thread
    private int s3eWebViewCreate(final boolean transparentBackground)
    {
        // The handle is taken on the calling thread and returned at once; the map entry for it is
        // only added when s3eWebViewFill runs on the OS thread.
        final int handle = m_LastHandle;
        m_LastHandle++;

        LoaderAPI.getActivity().LoaderThread().runOnOSThread(new Runnable()
        {
            public void run()
            {
                s3eWebViewCreate_real(handle, transparentBackground);
            }
        });

        LoaderAPI.trace("WebView creation complete");
        return handle;
    }

    private void s3eWebViewCreate_real(int handle, boolean transparentBackground)
    {
        LoaderAPI.trace("CreateWebView");
        s3eWebViewContainer container = new s3eWebViewContainer();
        container.Init();

        // One RelativeLayout, created lazily over the whole activity, hosts every WebView;
        // s3eWebViewShow_real adds views to it, so Show depends on a Create having run first.
        if (m_Container == null)
        {
            m_Container = new RelativeLayout(LoaderAPI.getActivity());
            LoaderAPI.getActivity().addContentView(m_Container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        s3eWebViewFill(handle, container, transparentBackground);
    }

    /**
     * Bound to one handle, so each page event it reports to native code carries the handle of the
     * view that raised it.
     */
    private class AccessWebClient extends WebViewClient
    {
        int m_handle = -1;

        public AccessWebClient(int handle)
        {
            m_handle = handle;
        }
        
        public void onPageFinished(WebView view, String url)
        {
            LoaderAPI.trace("onPageFinished: " + url);

            s3eWebViewLoaded(m_handle, url);
        }

        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
            LoaderAPI.trace("onReceivedError: " + failingUrl);

            s3eWebViewFailed(m_handle, failingUrl);
        }

        // Permits loading of local resources that are stored inside the main expansion (OBB) file.
        public WebResourceResponse shouldInterceptRequest (WebView view, String url) {
            // Only URLs containing this path fragment are served from the main expansion file; all
            // other requests fall through to the default handling at the end.
            if (url.contains("KoDp/textures/Lore")) {

                try {
                    // Main OBB file
                    String packageName = LoaderAPI.getActivity().getPackageName();
                    int versionCode = LoaderAPI.getActivity().getPackageManager().getPackageInfo(packageName, 0).versionCode;
                    // Builds the path of the main expansion file from the package name and current
                    // version code under the shared storage obb directory.
                    String inspectedFile = Environment.getExternalStorageDirectory().toString() +"/Android/obb/" + packageName + "/main." + versionCode +"." + packageName +".obb";
                    ZipResourceFile zipFile = new ZipResourceFile(inspectedFile);

                    // Path starts with "texture", removes initial folders: KoDp/...
                    String relativePath = url.substring(url.indexOf("textures"));

                    // The lookup key is the URL from "textures" on, so a URL ending in
                    // ".../KoDp/textures/Lore/a.png" reads the entry "textures/Lore/a.png".
                    InputStream imageStream = zipFile.getInputStream(relativePath);

                    // Only URLs ending in jpg or png get a response from the archive; any other
                    // match closes the stream and falls through to the default handling.
                    if (url.endsWith("jpg") || url.endsWith("png")) {
                        return new WebResourceResponse("image/*", "base64", imageStream);
                    }
                    if (imageStream != null) {
                        imageStream.close();
                    }

                } catch (IOException e) {
                    // Any failure, including a missing expansion file or a missing version lookup,
                    // returns null, letting the WebView load the URL normally.
                    return null;
                } catch (Exception e) {
                    return null;
                }
            }

            return super.shouldInterceptRequest(view, url);
        }

        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            LoaderAPI.trace("onPageLoad: " + url);

            if (url.startsWith("market://"))
            {
                LoaderAPI.trace("Android market request: " + url);
                Context ctx = view.getContext();
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                ctx.startActivity(intent);
                return true;
            }
            
            boolean shouldReturn =s3eWebViewLoading(m_handle, url);
            
            if (url.startsWith("app://") || shouldReturn)
            {
                return true;
            }
            return false;
        }
    }
    
    /**
     * Implemented in native code; every call passes the handle so native code can route it to the
     * right view.
     */
    private native void s3eWebViewExec(int handle, String url);
    private native boolean s3eWebViewLoading(int handle, String url);
    private native boolean s3eWebViewLoaded(int handle, String url);
    private native void s3eWebViewFailed(int handle, String url);
    
    
    public boolean onKey (View view, int keyCode, KeyEvent event)
    {
         // The back key only closes a modal view when m_ModalHandle holds a handle; the field is
         // reset before the release so a repeated key press does nothing.
         if (keyCode == KeyEvent.KEYCODE_BACK && m_ModalHandle != -1)
         {
            LoaderAPI.trace("Quitting modal WebView");
            int handle = m_ModalHandle;
            m_ModalHandle = -1;
            s3eWebViewRelease(handle);
            return true;
         }
        
        return false;
    }
    
    public boolean onTouch(View v, MotionEvent event)
    {
        switch (event.getAction())
        {
            // Taking focus on touch down or up lets the view receive key input; returning false
            // leaves the event to the WebView's own touch handling.
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                if (v.hasFocus() == false)
                    v.requestFocus();
                break;
        }
       
        return false;
    }
    
    /**
     * Exposed to page JavaScript under the name "s3e", so a page calling s3e.exec(text) forwards
     * text to native code with this view's handle.
     */
    public class WMJavaScriptInterface 
    {
        private int m_Handle;
    
        public WMJavaScriptInterface(int handle)
        {
            m_Handle = handle;
        }
       
        @JavascriptInterface 
        public void exec(String text)
        {
            s3eWebViewExec(m_Handle, text);
        }
    }
    
    public int s3eWebViewClearCache(final int handle)
    {
        // A one-element array lets the Runnable write a result the enclosing method can return: 1
        // for an unknown handle, 0 after clearing.
        final int[] returnValue = new int[1];

        LoaderAPI.getActivity().LoaderThread().runOnOSThread(new Runnable()
        {
            public void run()
            {
                s3eWebViewContainer container;
                container = findWebView(handle);

                if (container == null)
                {
                    returnValue[0] = 1;
                    return;
                }

                container.m_WebView.clearCache(true);
                returnValue[0] = 0;
            }
        });

        return returnValue[0];
    }
    
    public int s3eWebViewSendJavaScript(int handle, String text)
    {
        LoaderAPI.trace("s3eWebViewSendJavaScript: " + text);
        
        s3eWebViewContainer container = findWebView(handle);
        if(container == null)
        {
            return 1;
        }

        // Runs a script by loading a javascript: URL; the load is wrapped by the InputHack disable
        // and enable pair when that option is on.
        m_InputHack.DisableInputHandler();
        container.m_WebView.loadUrl("javascript:" + text);
        m_InputHack.EnableInputHandler();
        
        return 0;
    }
    
    public int s3eWebViewCreateModal(String url)
    {
        // Only one modal view can exist at a time; 2 is returned while the previous activity has
        // not finished.
        if (!s3eWebViewActivity.HasFinished())
        {
            return 2;
        }

        // The URL and this object are handed to the activity through its static setters before it
        // is started.
        s3eWebViewActivity.setURL(url);
        s3eWebViewActivity.setWebView(this);

        LoaderAPI.getActivity().LoaderThread().runOnOSThread(new Runnable()
        {
            public void run()
            {
                Intent intent = new Intent(LoaderAPI.getActivity(), s3eWebViewActivity.class);
                LoaderAPI.getActivity().startActivity(intent);
            }
        });

        // Blocks the caller, yielding to the loader between checks, until the modal activity
        // reports it has finished.
        while (!s3eWebViewActivity.HasFinished())
        {
            LoaderAPI.s3eDeviceYield(20);
        }

        return 0;
    }
    
    public int s3eWebViewFill(int handle, s3eWebViewContainer container, boolean transparent)
    {
        // A handle of -1 asks Fill to allocate the next handle itself, and the handle used is
        // returned.
        if (handle == -1)
        {
            handle = m_LastHandle;
            m_LastHandle++;
        }
      
        // Zoom controls default to on when the config key is absent, while the JavaScript API
        // extras below default to off.
        boolean useZoomControls = LoaderAPI.s3eConfigGet("AndroidWebViewZoomControlsEnable", 1) != 0;

        container.m_WebView.getSettings().setAllowFileAccess(true);
        container.m_WebView.getSettings().setBuiltInZoomControls(useZoomControls);
        container.m_WebView.getSettings().setJavaScriptEnabled(true);
        container.m_WebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        container.m_WebView.setWebViewClient(new AccessWebClient(handle));
        container.m_WebView.setWebChromeClient(container.m_Client);
        
        boolean useJavascriptAPI = LoaderAPI.s3eConfigGet("AndroidWebViewAPIEnable", 0) != 0;
        if(useJavascriptAPI)
        {
            container.m_WebView.getSettings().setGeolocationEnabled(true);
            container.m_WebView.getSettings().setDomStorageEnabled(true);
            container.m_WebView.getSettings().setDatabaseEnabled(true);
            
            // Database storage for pages goes under the app's private "database" directory.
            String databasePath = LoaderAPI.getActivity().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
            container.m_WebView.getSettings().setDatabasePath(databasePath);
        }

        // Transparent views show whatever is behind the layout; otherwise pages get a white
        // background.
        if (transparent)
            container.m_WebView.setBackgroundColor(Color.TRANSPARENT);
        else
            container.m_WebView.setBackgroundColor(Color.WHITE);
        
        container.m_WebView.setOnTouchListener(this);

        // The container is registered before the JavaScript interface is added, so a handle is
        // findable once its view exists.
        synchronized(m_Handles)
        {
            m_Handles.put(handle,container);
        }

        // Set up the JS interface
        
        WMJavaScriptInterface wmjsi = new WMJavaScriptInterface(handle);
        // A new InputHack replaces the previous one on every fill, so the config flag is read
        // again each time.
        m_InputHack = new InputHack();

        container.m_WebView.addJavascriptInterface(wmjsi, "s3e");

        return handle;
    }
    
    public int s3eWebViewGetHandleProperty(int id, int property)
    {
        s3eWebViewContainer container = findWebView(id);
        if (container == null)
        {
            return -1;
        }

        // Only left, top, width, height and zoom are readable; any other property, or an unknown
        // handle, returns -1.
        switch (property)
        {
            case S3E_WEBVIEW_LEFT:
            {
                return container.m_WebView.getLeft();
            }
        
            case S3E_WEBVIEW_WIDTH:
            {
                return container.m_WebView.getWidth();
            }

            case S3E_WEBVIEW_HEIGHT:
            {
                return container.m_WebView.getHeight();
            }

            case S3E_WEBVIEW_TOP:
            {
                return container.m_WebView.getTop();
            }
            
            case S3E_WEBVIEW_ZOOMING :
            {
                return container.m_WebView.getSettings().getBuiltInZoomControls() ? 1 : 0;
            }
        }

        // Properties with no case here, including scrolling, fall through to -1.
        return -1;
    }

    public int s3eWebViewHide(int handle)
    {
        final s3eWebViewContainer container;
        container = findWebView(handle);

        if (container == null)
        {
            return 1;
        }
        
        LoaderAPI.getActivity().LoaderThread().runOnOSThread(new Runnable()
        {
            public void run()
            {
                LoaderAPI.trace("removing WebView");
                // Detaching from whatever parent holds the view keeps the container alive, so a
                // later Show can add it again.
                ViewGroup parent = (ViewGroup) container.m_WebView.getParent();
                if (parent != null)
                {
                    parent.removeView(container.m_WebView);
                }
            }
        });

        return 0;
    }
    
    public boolean s3eWebViewIsVisible(int handle)
    {
        s3eWebViewContainer container = findWebView(handle);
        if (container == null)
        {
            return false;
        }

        // isShown is false both for a view that was never added and for one that Hide removed.
        return container.m_WebView.isShown();
    }
    
    public int s3eWebViewNavigate(int handle, String url)
    {
        s3eWebViewContainer container = findWebView(handle);
        return s3eWebViewNavigate_webview(container != null ? container.m_WebView : null, url, false);
    }
    
    public int s3eWebViewNavigate_webview(final WebView view, final String url_in, boolean sync)
    {
        if (view == null)
        {
            return 1;
        }

        String url = url_in;

        if (url_in.startsWith("rom://"))
        {
            url = "file:///android_asset/" + url_in.substring(6);
        }
        else if (url_in.startsWith("ram://"))
        {
            url = "file:///data/data/" + LoaderAPI.getActivity().getPackageName() + "/files/" + url_in.substring(6);
        }

        LoaderAPI.trace("Navigating to: " + url);

        // A stored user agent is reapplied to the view on each navigation before loading.
        if (m_UAString != null)
        {
            LoaderAPI.trace("UserAgent:" + m_UAString);
            view.getSettings().setUserAgentString(m_UAString);
        }
        
        // sync loads on the current thread; otherwise the load is posted to the OS thread and 0 is
        // returned right after posting.
        if (sync)
        {
            view.loadUrl(url);
            LoaderAPI.trace("Navigated to: " + url);
        }
        else
        {
            final String stringParam = url;
            LoaderAPI.getActivity().LoaderThread().runOnOSThread(new Runnable()
            {
                public void run()
                {
                    view.loadUrl(stringParam);
                    LoaderAPI.trace("Navigated to: " + stringParam);
                }
            });
        }
        
        return 0;
    }
    
    public int s3eWebViewRelease(final int handle)
    {
        final s3eWebViewContainer container;
        container = findWebView(handle);
        if (container == null)
        {
            return 1;
        }

        // Pauses the view before detaching it, then clears the handle entry before Release runs on
        // the container, so later calls with this handle return their not-found codes.
        container.m_WebView.onPause();
        
        s3eWebViewHide(handle);
        
        s3eWebViewRelease_handle(handle);
        container.Release();
        
        return 0;
    }
    
    public void s3eWebViewRelease_handle(int handle)
    {
        synchronized(m_Handles)
        {
            // Stores null instead of removing the key; findWebView treats both the same way.
            m_Handles.put(handle,null);
        }
    }
    
    public int s3eWebViewResize(final int handle, final int x, final int y, final int w, final int h)
    {
        // Same result-passing pattern as s3eWebViewClearCache, here forwarding the result of
        // s3eWebViewResize_real.
        final int returnValue[] = new int[1];

        LoaderAPI.getActivity().LoaderThread().runOnOSThread(new Runnable()
        {
            public void run()
            {
                returnValue[0] = s3eWebViewResize_real(handle, x, y, w, h);
            }
        });

        return returnValue[0];
    }
    
    public int s3eWebViewResize_real(int handle, int x, int y, int w, int h)
    {
        s3eWebViewContainer container = findWebView(handle);
        if(container == null)
        {
            return 1;
        }
        
        // Only a view currently shown can be resized; a hidden one returns 1 and keeps its old
        // layout.
        if(container.m_WebView.isShown() == false)
        {
            return 1;
        }
        
        // The cast holds because s3eWebViewShow_real adds the view with RelativeLayout params;
        // position is set through the left and top margins.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)container.m_WebView.getLayoutParams();
        params.leftMargin = x;
        params.topMargin = y;
        params.width = w;
        params.height = h;

        container.m_WebView.setLayoutParams(params);
        
        return 0;
    }
    
    public int s3eWebViewSetHandleProperty(int handle, int property, int value)
    {
        int result = -1;
        
        s3eWebViewContainer container = findWebView(handle);
        
        switch(property)
        {
            // Scrolling cannot be changed and always reports -1.
            case S3E_WEBVIEW_SCROLLING:
            {
                result = -1;
                break;
            }
            
            case S3E_WEBVIEW_ZOOMING:
            {
                if (container == null)
                    break;
                if (value == 0)
                    container.m_WebView.getSettings().setBuiltInZoomControls(false);
                else
                    container.m_WebView.getSettings().setBuiltInZoomControls(true);
                
                // Success for zooming is reported by returning the property id (12), not the new
                // value; an unknown handle leaves the result at -1.
                result = S3E_WEBVIEW_ZOOMING;
                break;
            }

            case S3E_WEBVIEW_DEBUG_ENABLE:
            {
                // Debugging is a static WebView setting, so it affects every WebView in the
                // process and is applied even when the handle is unknown.
                WebView.setWebContentsDebuggingEnabled(value != 0);
                result = value;
                break;
            }
        }

        return result;
    }
    
    public int s3eWebViewShow(int handle, int x, int y, int w, int h)
    {
        final int returnValue[] = new int[1];

        LoaderAPI.getActivity().LoaderThread().runOnOSThread(new Runnable()
        {
            public void run()
            {
                returnValue[0] = s3eWebViewShow_real(handle, x, y, w, h);
            }
        });

        return returnValue[0];
    }
    
    public int s3eWebViewShow_real(int handle, int x, int y, int w, int h)
    {

        s3eWebViewContainer container = findWebView(handle);
        if(container == null)
        {
            return 1;
        }

        // A view that is already shown is detached before being added again with the new layout.
        if(container.m_WebView.isShown() == true)
        {
            s3eWebViewHide(handle);
        }

        RelativeLayout.LayoutParams params;
        // A zero width or height means full screen: both sizes become MATCH_PARENT and x and y are
        // ignored, so Show(h, 10, 20, 0, 300) fills the whole layout.
        if (w == 0 || h == 0)
        {
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        }
        else
        {
            params = new RelativeLayout.LayoutParams(w, h);
            params.leftMargin = x;
            params.topMargin = y;
        }
        
        // Adds the view to the shared layout created in s3eWebViewCreate_real, which therefore
        // must already exist.
        m_Container.addView(container.m_WebView, params);
        
        return 0;
    }
}

/*
 * Robolectric tests that call s3eWebView as the native game would, with a Main built for each test
 * to host the views. One test walks a handle through navigation schemes, show, resize, properties,
 * cache, script, hide and release, then checks the answers once it is gone. Others check that page
 * events and the JavaScript bridge print native lines, that lore images come from the main
 * expansion file, and that the modal call blocks until its activity is destroyed. create and view
 * reach private members by reflection.
 */
package com.cytelor.marmalade.s3eWebView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.jalrorel.kodp.Main;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class s3eWebViewTest {
    /**
     * Field initializers run in order, so Main exists before any test makes a web view; each
     * container builds its WebView from LoaderAPI.getActivity().
     */
    final Main main = Robolectric.buildActivity(Main.class).setup().get();
    final s3eWebView web = new s3eWebView();

    /**
     * Calls the private s3eWebViewCreate with false; in a fresh s3eWebView handles count up from
     * 1.
     */
    int create() throws Exception {
        return ReflectionHelpers.callInstanceMethod(web, "s3eWebViewCreate",
                ReflectionHelpers.ClassParameter.from(boolean.class, false));
    }

    WebView view(int handle) {
        Map<Integer, s3eWebViewContainer> handles = ReflectionHelpers.getField(web, "m_Handles");
        return handles.get(handle).m_WebView;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the native stand-in prints while r runs. */
    static String nativeTrace(Runnable r) {
        // Swaps in a buffer for System.out, restored even if r throws, and strips carriage returns
        // so expected text joined with \n matches on any platform.
        PrintStream out = System.out;
        ByteArrayOutputStream trace = new ByteArrayOutputStream();
        System.setOut(new PrintStream(trace, true));
        try {
            r.run();
        } finally {
            System.setOut(out);
        }
        return trace.toString().replace("\r", "");
    }

    @Test
    public void embeddedWebViewLifecycle() throws Exception {
        assertEquals(1, create());
        assertEquals(2, create());
        WebView one = view(1);
        assertEquals(0, web.s3eWebViewNavigate(1, "rom://page.html"));
        assertEquals("file:///android_asset/page.html", shadowOf(one).getLastLoadedUrl());
        web.s3eWebViewNavigate(1, "ram://save.html");
        assertEquals("file:///data/data/com.jalrorel.kodp/files/save.html", shadowOf(one).getLastLoadedUrl());
        web.s3eWebViewNavigate(1, "http://example.com/");
        assertEquals("http://example.com/", shadowOf(one).getLastLoadedUrl());

        assertEquals(0, web.s3eWebViewShow(1, 10, 20, 100, 50));
        // All-zero bounds fill the parent: handle 2 gets MATCH_PARENT, in the same parent as
        // handle 1.
        assertEquals(0, web.s3eWebViewShow(2, 0, 0, 0, 0));
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, view(2).getLayoutParams().width);
        assertSame(one.getParent(), view(2).getParent());
        assertTrue(web.s3eWebViewIsVisible(1));
        // Resize writes x and y to the left and top margins and the size to width and height.
        assertEquals(0, web.s3eWebViewResize(1, 5, 6, 70, 40));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) one.getLayoutParams();
        assertArrayEquals(new int[] {5, 6, 70, 40}, new int[] {params.leftMargin, params.topMargin, params.width, params.height});
        // Robolectric's WebView takes no frame from a layout pass: the test sets the one it would get.
        one.setLeft(5); one.setTop(6); one.setRight(75); one.setBottom(46);
        // The properties read the view's frame: left 5 to right 75 and top 6 to bottom 46 give 5,
        // 6, 70, 40.
        assertArrayEquals(new int[] {5, 6, 70, 40}, new int[] {web.s3eWebViewGetHandleProperty(1, s3eWebView.S3E_WEBVIEW_LEFT),
                web.s3eWebViewGetHandleProperty(1, s3eWebView.S3E_WEBVIEW_TOP), web.s3eWebViewGetHandleProperty(1, s3eWebView.S3E_WEBVIEW_WIDTH),
                web.s3eWebViewGetHandleProperty(1, s3eWebView.S3E_WEBVIEW_HEIGHT)});

        assertEquals(1, web.s3eWebViewGetHandleProperty(1, s3eWebView.S3E_WEBVIEW_ZOOMING));
        // Zooming starts at 1; setting ZOOMING answers its id, DEBUG_ENABLE answers 1 and
        // SCROLLING -1.
        assertEquals(s3eWebView.S3E_WEBVIEW_ZOOMING, web.s3eWebViewSetHandleProperty(1, s3eWebView.S3E_WEBVIEW_ZOOMING, 0));
        assertEquals(0, web.s3eWebViewGetHandleProperty(1, s3eWebView.S3E_WEBVIEW_ZOOMING));
        assertEquals(1, web.s3eWebViewSetHandleProperty(1, s3eWebView.S3E_WEBVIEW_DEBUG_ENABLE, 1));
        assertEquals(-1, web.s3eWebViewSetHandleProperty(1, s3eWebView.S3E_WEBVIEW_SCROLLING, 1));

        assertEquals(0, web.s3eWebViewClearCache(1));
        assertTrue(shadowOf(one).wasClearCacheCalled());
        assertEquals(0, web.s3eWebViewSendJavaScript(1, "go()"));
        assertEquals("javascript:go()", shadowOf(one).getLastLoadedUrl());

        // Hide detaches the view; resizing while hidden answers 1, and release destroys the
        // WebView.
        assertEquals(0, web.s3eWebViewHide(1));
        assertNull(one.getParent());
        assertFalse(web.s3eWebViewIsVisible(1));
        assertEquals(1, web.s3eWebViewResize(1, 0, 0, 10, 10));
        assertEquals(0, web.s3eWebViewRelease(1));
        assertTrue(shadowOf(one).wasDestroyCalled());

        // Once released, each call on the handle answers 1, IsVisible false and the property calls
        // -1, the same answer an unknown property id gets.
        assertEquals(1, web.s3eWebViewNavigate(1, "rom://page.html"));
        assertEquals(1, web.s3eWebViewShow(1, 0, 0, 0, 0));
        assertEquals(1, web.s3eWebViewHide(1));
        assertEquals(1, web.s3eWebViewClearCache(1));
        assertEquals(1, web.s3eWebViewSendJavaScript(1, "go()"));
        assertEquals(1, web.s3eWebViewRelease(1));
        assertFalse(web.s3eWebViewIsVisible(1));
        assertEquals(-1, web.s3eWebViewGetHandleProperty(1, 99));
        assertEquals(-1, web.s3eWebViewGetHandleProperty(1, s3eWebView.S3E_WEBVIEW_LEFT));
        assertEquals(-1, web.s3eWebViewSetHandleProperty(1, s3eWebView.S3E_WEBVIEW_ZOOMING, 1));
    }

    @Test
    public void pageEventsAndTheBridgeReachTheNativeSide() throws Exception {
        int handle = create();
        WebView view = view(handle);
        // This is the client s3eWebView installed, so calling its hooks fires the same paths a
        // page load would.
        WebViewClient client = shadowOf(view).getWebViewClient();
        assertEquals(String.join("\n", "[s3eWebView native] loaded 1 http://a/", "[s3eWebView native] failed 1 http://b/",
                "[s3eWebView native] loading 1 http://c/", "[s3eWebView native] loading 1 app://close",
                "[s3eWebView native] exec 1 score=3", ""), nativeTrace(() -> {
            client.onPageFinished(view, "http://a/");
            client.onReceivedError(view, -2, "down", "http://b/");
            assertFalse(client.shouldOverrideUrlLoading(view, "http://c/"));
            assertTrue(client.shouldOverrideUrlLoading(view, "app://close"));
            ((s3eWebView.WMJavaScriptInterface) shadowOf(view).getJavascriptInterface("s3e")).exec("score=3");
            assertTrue(client.shouldOverrideUrlLoading(view, "market://details?id=kodp"));
        }));
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=kodp", market.getDataString());
    }

    @Test
    public void loreImagesComeFromTheMainExpansionFile() throws Exception {
        WebView view = view(create());
        WebViewClient client = shadowOf(view).getWebViewClient();
        String lore = "file:///android_asset/KoDp/textures/Lore/hero.png";
        // With no expansion file yet, the lore image isn't intercepted and the view loads it
        // itself.
        assertNull(client.shouldInterceptRequest(view, lore));

        File obb = new File(Environment.getExternalStorageDirectory(), "Android/obb/com.jalrorel.kodp/main.1.com.jalrorel.kodp.obb");
        assertTrue(obb.getParentFile().mkdirs());
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb))) {
            // The entry path is the request's path after KoDp/, so the asset URL's
            // textures/Lore/hero.png is looked up in the zip.
            zip.putNextEntry(new ZipEntry("textures/Lore/hero.png"));
            zip.write(new byte[] {1, 2, 3});
        }
        WebResourceResponse response = client.shouldInterceptRequest(view, lore);
        assertEquals("image/*", response.getMimeType());
        assertArrayEquals(new byte[] {1, 2, 3}, response.getData().readAllBytes());
        // A text file under the same path and a URL outside the assets both get null.
        assertNull(client.shouldInterceptRequest(view, "file:///android_asset/KoDp/textures/Lore/hero.txt"));
        assertNull(client.shouldInterceptRequest(view, "http://example.com/hero.png"));
    }

    @Test
    public void modalWebViewReturnsOnceItsActivityHasEnded() throws Exception {
        ExecutorService engine = Executors.newSingleThreadExecutor();
        // s3eWebViewCreateModal blocks, so it runs on its own thread as on the engine's, while the
        // test drives the UI side.
        Future<Integer> modal = engine.submit(() -> web.s3eWebViewCreateModal("rom://credits.html"));
        // Waits up to about five seconds for the activity start, idling so a start posted to the
        // UI thread happens.
        for (int i = 0; i < 500 && shadowOf(main).peekNextStartedActivity() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(s3eWebViewActivity.class.getName(), intent.getComponent().getClassName());
        // A second modal call while one is open returns 2 without waiting.
        assertEquals(2, web.s3eWebViewCreateModal("http://example.com/other"));

        // Robolectric doesn't launch started activities, so the test builds s3eWebViewActivity
        // from the captured intent.
        ActivityController<s3eWebViewActivity> controller = Robolectric.buildActivity(s3eWebViewActivity.class, intent).setup();
        WebView shown = (WebView) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("file:///android_asset/credits.html", shadowOf(shown).getLastLoadedUrl());
        // onCreate's fill registered its container under handle 1, the first in this s3eWebView.
        assertSame(shown, view(1));
        assertEquals(String.join("\n", "[s3eWebView native] loaded 1 file:///android_asset/credits.html",
                "[s3eWebView native] exec 1 close", ""), nativeTrace(() -> {
            shadowOf(shown).getWebViewClient().onPageFinished(shown, "file:///android_asset/credits.html");
            ((s3eWebView.WMJavaScriptInterface) shadowOf(shown).getJavascriptInterface("s3e")).exec("close");
        }));
        // Exec close reaches native but the call still waits; only onDestroy, which releases the
        // handle and destroys the view, lets it return 0.
        assertFalse(modal.isDone());
        controller.pause().stop().destroy();
        assertEquals(Integer.valueOf(0), modal.get());
        assertTrue(shadowOf(shown).wasDestroyCalled());
        engine.shutdown();
    }
}

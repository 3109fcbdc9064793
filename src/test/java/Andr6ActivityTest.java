/*
 * Robolectric tests of the game's Main activity and of the Andr6Perm calls made on it: immersive
 * landscape start, listener dispatch, the loading bar over the splash, the storage permission gate
 * with its dialogs and exits, and the connectivity answer. Andr6Perm is made without the activity
 * yet acts on the latest Main, and its screen changes appear only after the main looper is idled.
 * restore undoes the SDK level and locale the gate tests change.
 */
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.Button;

import com.jalrorel.kodp.Main;
import com.jalrorel.sdk.android.AbstractActivityEventListener;
import com.jalrorel.sdk.android.HCApplication;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class Andr6ActivityTest {
    /**
     * Colour the tests expect where the splash shows and no bar is drawn, as at the screen centre
     * after create.
     */
    static final int PLACEHOLDER = 0xff2050a0;
    /**
     * The pair the gate requests, in request order; grant answers both with one result.
     */
    static final String[] STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    final Andr6Perm perm = new Andr6Perm();
    final Locale locale = Locale.getDefault();

    @After
    public void restore() {
        // Resets SDK_INT to 35 after tests that drop it to 32 to reach the gate, so their level
        // doesn't carry into later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        Locale.setDefault(locale);
    }

    /**
     * Runs the tasks queued on the main looper, so work Main posts takes effect before the next
     * assertion.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the dialog that a helper thread posts to the UI thread. */
    static AlertDialog awaitDialog(AlertDialog previous) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds, idling each round; passing the last
        // dialog seen makes it wait for the next one in a chain.
        for (int i = 0; i < 500 && ShadowAlertDialog.getLatestAlertDialog() == previous; i++) {
            Thread.sleep(10);
            idle();
        }
        assertNotSame(previous, ShadowAlertDialog.getLatestAlertDialog());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static final class Exit extends SecurityException {
        final int status;
        Exit(int status) { this.status = status; }
    }

    /** Runs r with System.exit trapped; answers the exit status, or null when none was asked. */
    static Integer exitStatus(Runnable r) {
        // Allows every permission check but turns System.exit into an Exit throw, so the quit
        // paths can't end the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission p) {}
            @Override public void checkExit(int status) { throw new Exit(status); }
        });
        try {
            r.run();
            return null;
        } catch (RuntimeException e) {
            // The Exit may arrive wrapped, so the cause chain is searched; any other exception is
            // rethrown unchanged.
            for (Throwable t = e; t != null; t = t.getCause()) if (t instanceof Exit) return ((Exit) t).status;
            throw e;
        } finally {
            System.setSecurityManager(null);
        }
    }

    @Test
    public void startIsImmersiveLandscapeWithTheSplashShown() {
        // Only create runs here, so these assertions check what onCreate sets: the window flags,
        // landscape, keep-screen-on and the splash attached to m_TopLevel with its bitmap's centre
        // showing PLACEHOLDER.
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).create();
        Main main = controller.get();
        assertEquals(5894, main.getWindow().getDecorView().getSystemUiVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
        assertNotEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertSame(main.m_TopLevel, main.imageView.getParent());
        assertEquals(PLACEHOLDER, main.scaled.getPixel(main.screenX / 2, main.screenY / 2));

        // Clearing the flags then resuming shows resume sets them again; focus loss leaves them
        // cleared and focus gain restores them.
        main.getWindow().getDecorView().setSystemUiVisibility(0);
        controller.start().resume();
        assertEquals(5894, main.getWindow().getDecorView().getSystemUiVisibility());
        main.getWindow().getDecorView().setSystemUiVisibility(0);
        main.onWindowFocusChanged(false);
        assertEquals(0, main.getWindow().getDecorView().getSystemUiVisibility());
        main.onWindowFocusChanged(true);
        assertEquals(5894, main.getWindow().getDecorView().getSystemUiVisibility());
    }

    @Test
    public void aListenerAddedWhileCalledGetsTheNextEvents() {
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        List<String> seen = new ArrayList<>();
        HCApplication.addListener(new AbstractActivityEventListener() {
            @Override public void onResume() {
                seen.add("first");
                HCApplication.addListener(new AbstractActivityEventListener() {
                    @Override public void onResume() { seen.add("added"); }
                });
            }
        });
        controller.pause().resume().pause().resume();
        // Trace: at the first resume the outer listener logs first and adds an inner one, which
        // the running loop's snapshot skips; at the second it logs first again and adds another,
        // and the inner logs added.
        assertEquals(List.of("first", "first", "added"), seen);
    }

    @Test
    public void progressDrawsTheBarAndTheSplashGoes() {
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        Main main = controller.get();
        // bottom is the last pixel row and barTop the height times 0.985 truncated, e.g. 1080 rows
        // give row 1063.
        int bottom = main.screenY - 1, barTop = (int) (main.screenY * 0.985);
        perm.setLoadProgress(50);
        idle();
        // At 50 the bar is red from the left edge to just left of the centre column, between
        // barTop and bottom; the centre column and the row above barTop still show the splash.
        assertEquals(0xffff0000, main.scaled.getPixel(0, bottom));
        assertEquals(0xffff0000, main.scaled.getPixel(main.screenX / 2 - 1, barTop));
        assertEquals(PLACEHOLDER, main.scaled.getPixel(main.screenX / 2, bottom));
        assertEquals(PLACEHOLDER, main.scaled.getPixel(0, barTop - 1));

        // Pausing clears the bar from the bitmap, and resume reattaches the splash that was taken
        // off.
        main.m_TopLevel.removeView(main.imageView);
        controller.pause();
        assertEquals(PLACEHOLDER, main.scaled.getPixel(0, bottom));
        controller.resume();
        assertSame(main.m_TopLevel, main.imageView.getParent());

        // At 99 the splash is removed; once it has gone, hideSplash leaves a re-added view in
        // place.
        perm.setLoadProgress(99);
        idle();
        assertNull(main.imageView.getParent());
        main.m_TopLevel.addView(main.imageView);
        perm.hideSplash();
        idle();
        assertSame(main.m_TopLevel, main.imageView.getParent());
    }

    @Test
    public void hideSplashRemovesItOnce() {
        // The other order: after hideSplash, a progress update no longer paints the bar.
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        perm.hideSplash();
        idle();
        assertNull(main.imageView.getParent());
        perm.setLoadProgress(50);
        idle();
        assertEquals(PLACEHOLDER, main.scaled.getPixel(0, main.screenY - 1));
    }

    @Test
    public void gateAsksAndWaitsUntilAllAreGranted() throws Exception {
        Robolectric.buildActivity(Main.class).setup();
        assertEquals(0, perm.getNeedWhile()); // from Android 13 at once
        // Below Android 13 the gate asks for the storage pair: getNeedWhile answers 1 while the
        // dialog is up and until a grant arrives.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        assertEquals(1, perm.getNeedWhile());
        AlertDialog dialog = awaitDialog(null);
        assertEquals("KoDp", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Permission required."));
        assertEquals(1, perm.getNeedWhile());

        // The positive button requests both permissions with code 99, the code grant answers.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(99, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);
        grant(main, PackageManager.PERMISSION_GRANTED);
        assertEquals(0, perm.getNeedWhile());
    }

    /**
     * Delivers the result of request 99 for both storage permissions, as after the system prompt.
     */
    private static void grant(Main main, int result) {
        main.onRequestPermissionsResult(99, STORAGE, new int[] {result, result});
    }

    @Test
    public void deniedGateRepeatsThenOffersSettingsOrQuitInTheDeviceLanguage() throws Exception {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
        Locale.setDefault(Locale.ITALIAN);
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        perm.getNeedWhile();
        AlertDialog first = awaitDialog(null);
        assertTrue(shadowOf(first).getMessage().toString().startsWith("Per salvare le risorse"));

        grant(main, PackageManager.PERMISSION_DENIED);
        AlertDialog repeat = awaitDialog(first);
        assertEquals("Consenti tutti i permessi richiesti, altrimenti il gioco non funzionerà correttamente.",
                shadowOf(repeat).getMessage().toString());
        assertFalse(main.getSharedPreferences("s4ePrivacyGDPR", Context.MODE_PRIVATE).getBoolean("firstTry", true));
        repeat.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(99, shadowOf(main).getLastRequestedPermission().requestCode);
        assertEquals(1, perm.getNeedWhile());

        grant(main, PackageManager.PERMISSION_DENIED);
        // A second refusal gives the final dialog; both its buttons end the process with status 0.
        AlertDialog exit = awaitDialog(repeat);
        Button settings = exit.getButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Impostazioni", settings.getText().toString());
        assertEquals("Abbandona", exit.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // Settings starts the app's details settings screen and then exits; exitStatus traps the
        // exit so the started intent can still be checked.
        assertEquals(Integer.valueOf(0), exitStatus(() -> { settings.performClick(); idle(); }));
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.jalrorel.kodp", details.getDataString());

        assertEquals(Integer.valueOf(0), exitStatus(() -> { exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); idle(); }));
    }

    @Test
    public void internetIsOneWithAConnectedNetworkElseZero() {
        // Robolectric's default network reports connected, so 1; clearing every network gives 0.
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        assertEquals(1, perm.isConnectingToInternet());
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).clearAllNetworks();
        assertEquals(0, perm.isConnectingToInternet());
    }
}

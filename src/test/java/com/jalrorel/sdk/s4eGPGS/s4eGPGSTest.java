package com.jalrorel.sdk.s4eGPGS;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.GamesClient;
import com.jalrorel.kodp.Main;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class s4eGPGSTest {
    /**
     * Achievement ids that the logs must show for award indices 0 and 6.
     */
    static final String FIRST = "CgkIzev1vaUQEAIQAQ", STEPPED = "CgkIzev1vaUQEAIQHg";
    final Main main = Robolectric.buildActivity(Main.class).setup().get();
    final s4eGPGS gpgs = new s4eGPGS();

    {
        // GoogleSignIn keeps its account in a static field that outlives a test, so signing out
        // here makes every test start signed out.
        GoogleSignIn.getClient(main, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).signOut();
    }

    static void idle() {
        // Runs all work queued on the main looper, so task callbacks finish before a test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> logs(String tag) {
        // Only the message text of entries under the tag, in the order they were logged.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** Answers the sign-in screen that s4eGPGS started, as the user would. */
    void answerSignIn(String account) {
        idle();
        IntentForResult signIn = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(9001, signIn.requestCode);
        shadowOf(main).receiveResult(signIn.intent, account == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                account == null ? null : new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, account));
        idle();
    }

    void signIn() {
        gpgs.s4eGPGSstart();
        answerSignIn("player@example.com");
        // Drops the sign-in logs, so later assertions see only what follows.
        ShadowLog.clear();
    }

    @Test
    public void startSignsInSilentlyElseThroughTheSignInScreen() {
        gpgs.s4eGPGSstart();
        answerSignIn(null);
        assertFalse(gpgs.isSignedIn());
        gpgs.s4eGPGSstart();
        answerSignIn("player@example.com");
        assertTrue(gpgs.isSignedIn());

        ShadowLog.clear();
        gpgs.s4eGPGSstart();
        idle();
        // With an account kept, silent sign-in succeeds, so no screen is started and only the
        // popup settings are logged.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertEquals(List.of("gravity 83", "view " + main.findViewById(android.R.id.content)), logs(GamesClient.TAG));
    }

    @Test
    public void awardUnlocksOnlyWhenSignedIn() {
        gpgs.s4eGPGSstart();
        idle();
        gpgs.s4eGPGSaddAward(0);
        // An award given before the sign-in screen is answered logs nothing.
        assertEquals(List.of(), logs(AchievementsClient.TAG));
        answerSignIn("player@example.com");
        gpgs.s4eGPGSaddAward(0);
        assertEquals(List.of("unlock " + FIRST), logs(AchievementsClient.TAG));
    }

    @Test
    public void awardProgressSetsStepsOrUnlocksAtExactlyHundred() {
        signIn();
        gpgs.s4eGPGSaddAwardProc(6, 40);
        gpgs.s4eGPGSaddAwardProc(6, 100);
        gpgs.s4eGPGSaddAwardProc(0, 50);
        gpgs.s4eGPGSaddAwardProc(0, 101);
        gpgs.s4eGPGSaddAwardProc(0, 100);
        gpgs.s4eGPGSaddAwardProc(36, 100);
        // Trace: (6,40) sets 40 steps; (6,100) reveals, then sets 100; (0,50) and (0,101) log
        // nothing; (0,100) unlocks; (36,100) logs nothing.
        assertEquals(List.of("setSteps " + STEPPED + " 40", "reveal " + STEPPED, "setSteps " + STEPPED + " 100", "unlock " + FIRST),
                logs(AchievementsClient.TAG));
    }

    @Test
    public void openAwardsShowsAchievementsSigningInFirst() {
        gpgs.s4eGPGSstart();
        idle();
        // Discards the sign-in screen started by start, so the next screen answered is the one
        // openAwards asks for.
        shadowOf(main).getNextStartedActivityForResult();
        gpgs.s4eGPGSopenAwards();
        answerSignIn("player@example.com");
        IntentForResult screen = shadowOf(main).getNextStartedActivityForResult();
        // Once sign-in succeeds, the achievements screen follows with request code 5001.
        assertEquals(5001, screen.requestCode);
        assertEquals(AchievementsClient.ACTION_SHOW_ACHIEVEMENTS, screen.intent.getAction());

        gpgs.s4eGPGSopenAwards();
        idle();
        // Already signed in, openAwards goes straight to the achievements screen.
        assertEquals(5001, shadowOf(main).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void signOutForgetsTheAccount() {
        signIn();
        gpgs.s4eGPGSsignOut();
        idle();
        // Sign-out clears the kept account, so a later award logs nothing.
        assertFalse(gpgs.isSignedIn());
        gpgs.s4eGPGSaddAward(0);
        assertEquals(List.of(), logs(AchievementsClient.TAG));
    }
}

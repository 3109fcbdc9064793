/*
 * Wraps Google Play Games sign-in and achievements. s4eGPGSstart builds the shared
 * GoogleSignInClient and tries a silent sign-in. If that fails, it launches the interactive
 * sign-in activity under RC_SIGN_IN, and the result comes back through onActivityResult, which
 * MainActivityEventListener forwards to a new instance. Success on either path goes through
 * onConnected, which builds the AchievementsClient; a failure or a sign-out clears it through
 * onDisconnected. The static signFor records why sign-in began, and when it is FOR_ACHI the
 * achievements screen opens once sign-in succeeds. The clients and signFor are static so they
 * outlive instances, and s4eGPGSstart must run before any method uses mGoogleSignInClient,
 * otherwise the call throws and is caught.
 */
package com.jalrorel.sdk.s4eGPGS;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.jalrorel.sdk.android.AbstractActivityEventListener;
import com.cytelor.marmalade.LoaderActivity;

public class s4eGPGS extends AbstractActivityEventListener {

    // Client used to sign in with Google APIs
    private static GoogleSignInClient mGoogleSignInClient = null;

    // request codes we use when invoking an external activity
    private static final int RC_SIGN_IN = 9001;
    private static final int RC_UNUSED = 5001;

    /**
     * Values for signFor. Only FOR_ACHI changes what happens after a successful sign-in, by
     * opening the achievements screen; the others lead to no follow-up here.
     */
    private static final int FOR_NONE = 0;
    public static final int FOR_LOGIN = 1;
    private static final int FOR_RESUME = 2;
    private static final int FOR_ACHI = 3;
    /**
     * Set true by s4eGPGSstart even when client setup throws; in this class it is only written to
     * logs.
     */
    private static boolean stateGPGS = false;
    private static int signFor = FOR_NONE;

    private static final String TAG = s4eGPGS.class.getSimpleName();

    /**
     * Every Log.i call is guarded by this flag, so with it false the class logs nothing through
     * Log.
     */
    private static boolean needLog=false;

    /**
     * Null until onConnected builds it, and reset by onDisconnected. The award methods check
     * isSignedIn rather than this field, so a null client there throws and the exception is caught
     * and logged.
     */
    private static AchievementsClient mAchievementsClient = null;

    // Happens when Google APIs  succesfully connected:
    private void onConnected(GoogleSignInAccount googleSignInAccount) {
        if (needLog) {
            Log.i(TAG, "!!! onConnected(): connected to Google APIs");
        }

        // Compares by reference. A new instance starts with null, so the first connect always
        // builds the client, as does any connect while the client is missing.
        if (mSignedInAccount != googleSignInAccount || mAchievementsClient == null) {
            // This is stored before the client is built. If getAchievementsClient throws, the
            // client stays null, so the next connect with the same account still retries through
            // the null check.
            mSignedInAccount = googleSignInAccount;
            try {
                mAchievementsClient = Games.getAchievementsClient(LoaderActivity.m_Activity, googleSignInAccount);
                if (needLog) {
                    Log.i(TAG, "!!! onConnected() --->>  isSignedIn() = <" + isSignedIn() + ">");
                }
            } catch(Exception e){
                if (needLog) {
                    Log.i(TAG, "!!! onConnected(): catch " + e);
                }
            }
        }

    }

    private void onDisconnected() {
        if (needLog) {
            Log.i(TAG, "!!! onDisconnected()");
        }
        mAchievementsClient = null;
    }

    /**
     * An instance field, so on each new instance that MainActivityEventListener creates it starts
     * out null, and the first onConnected there always rebuilds the client.
     */
    GoogleSignInAccount mSignedInAccount = null;

    // Are we currently signed in?
    public boolean isSignedIn() {
        // Asks GoogleSignIn for its last signed-in account on each call instead of using
        // mSignedInAccount. A cached account therefore counts as signed in even when this class
        // has not built its client yet.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(LoaderActivity.m_Activity);
        return (account != null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (needLog) {
            Log.i(TAG, "!!! onActivityResult " + requestCode);
        }
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when the interactive sign-in failed or was
                // cancelled, which sends control to the catch.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                onConnected(account);
                // Carries out a pending achievements request, then clears signFor so a later
                // sign-in does not reopen the screen.
                if (signFor == FOR_ACHI) {s4eGPGSopenAwards(); }
                signFor = FOR_NONE;
            } catch (ApiException apiException) {
                // On failure the client is dropped and any pending request is forgotten.
                onDisconnected();
                signFor = FOR_NONE;
                if (needLog) { Log.i(TAG, "!!! onActivityResult(): catch " + apiException); }
            }

        }
    }

    // Returns the index of the given award id, or -1
    private int findAwardID(String awardID)
    {
        for (int i=0; i < GPGS_ID.length; i++) {
            if (awardID.equals(GPGS_ID[i])) return i;
        }
        return -1;
    }

    /**
     * Award ids indexed by the game's award number, 0 to 46. Entries 36 to 39 are empty and are
     * skipped by the length check in s4eGPGSaddAwardProc.
     */
    final String GPGS_ID[] = {"CgkIzev1vaUQEAIQAQ", "CgkIzev1vaUQEAIQCA", "CgkIzev1vaUQEAIQAg",
            "CgkIzev1vaUQEAIQCQ", "CgkIzev1vaUQEAIQKQ", "CgkIzev1vaUQEAIQIQ",
            "CgkIzev1vaUQEAIQHg", "CgkIzev1vaUQEAIQBg", "CgkIzev1vaUQEAIQJw",
            "CgkIzev1vaUQEAIQFw", "CgkIzev1vaUQEAIQEA", "CgkIzev1vaUQEAIQCg",
            "CgkIzev1vaUQEAIQHA", "CgkIzev1vaUQEAIQJA", "CgkIzev1vaUQEAIQEg",
            "CgkIzev1vaUQEAIQIw", "CgkIzev1vaUQEAIQHQ", "CgkIzev1vaUQEAIQEw",
            "CgkIzev1vaUQEAIQDw", "CgkIzev1vaUQEAIQFQ", "CgkIzev1vaUQEAIQBA",
            "CgkIzev1vaUQEAIQBQ", "CgkIzev1vaUQEAIQHw", "CgkIzev1vaUQEAIQIA",
            "CgkIzev1vaUQEAIQCw", "CgkIzev1vaUQEAIQIg", "CgkIzev1vaUQEAIQGA",
            "CgkIzev1vaUQEAIQGw", "CgkIzev1vaUQEAIQKw", "CgkIzev1vaUQEAIQAw",
            "CgkIzev1vaUQEAIQGQ", "CgkIzev1vaUQEAIQKA", "CgkIzev1vaUQEAIQBw",
            "CgkIzev1vaUQEAIQGg", "CgkIzev1vaUQEAIQFA", "CgkIzev1vaUQEAIQDA",
            "", "", "", "",
            "CgkIzev1vaUQEAIQDg", "CgkIzev1vaUQEAIQDQ", "CgkIzev1vaUQEAIQFg",
            "CgkIzev1vaUQEAIQJg", "CgkIzev1vaUQEAIQKg", "CgkIzev1vaUQEAIQLA",
            "CgkIzev1vaUQEAIQLQ"};

    /**
     * Indices into GPGS_ID of the awards that are set by step count rather than unlocked outright.
     */
    final int GPGS_INCR[] = {6, 18, 19, 24, 25, 29, 32, 33, 34, 35};

    private boolean isAwardIncr(int awIndex){
        for (int i=0; i < GPGS_INCR.length; i++) {
            if (GPGS_INCR[i] == awIndex) return true;
        }
        return false;
    }

    // Called when we receive the Activity.onResume() callback
    @Override
    public void onResume() {
        if (needLog) {Log.i(TAG, "!!! gpgsOnResume() stateGPGS = " + stateGPGS);}
    }


    public void s4eGPGSaddAward(final int awIndex) {
        if (isSignedIn()) {
            // With needLog true, an index outside 0 to 46 throws here, outside the try. With
            // needLog false, the same index throws inside the try and is caught.
            if (needLog) {Log.i(TAG, "!!! Award start " + GPGS_ID[awIndex]);}
            try {
                mAchievementsClient.unlock(GPGS_ID[awIndex]);
            } catch(Exception e){
                if (needLog) { Log.i(TAG, "!!! addAwards(): catch " + e); }
            }
        }
    }

    public void s4eGPGSaddAwardProc(final int awIndex, final int perc) {
        if (isSignedIn()) {
            if (needLog) {
                Log.i(TAG, "!!! As4eGPGSaddAwardProc (" + awIndex + ", " + perc + ") " + GPGS_ID[awIndex]);
            }
            try {
                // The length test skips the four empty ids, so for example index 37 does nothing.
                if (GPGS_ID[awIndex].length() > 5) {
                    if (isAwardIncr(awIndex)) {
                        // perc is passed as the step count. For example, index 6 with perc 40
                        // calls setSteps(id, 40), and perc 100 first reveals the award and then
                        // sets 100 steps. A non-incremental index such as 0 unlocks only when perc
                        // is exactly 100, so 40 or 120 does nothing.
                        if (perc >= 100) { mAchievementsClient.revealImmediate(GPGS_ID[awIndex]); }
                        mAchievementsClient.setSteps(GPGS_ID[awIndex], perc);
                    } else  if (perc == 100) {
                        mAchievementsClient.unlock(GPGS_ID[awIndex]);
                    }
                }
            } catch(Exception e){
                if (needLog) { Log.i(TAG, "!!! addAwards(): catch " + e); }
            }
        }
    }

    //GooglePLAY ------------------------<Awards>
    public void s4eGPGSopenAwards(){

        if (needLog) { Log.i(TAG, "!!! openAwardGPGS()"); }
   
        // A cached account with no client yet takes the else branch. A successful silent sign-in
        // then builds the client in onConnected and calls this method again, because signFor is
        // FOR_ACHI.
        if (isSignedIn() == true && mAchievementsClient != null) {
            try {
                mAchievementsClient.getAchievementsIntent()
                    .addOnSuccessListener(new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
                            try {
                                // The RC_UNUSED result is ignored by onActivityResult, and a
                                // missing activity to handle the intent is silently skipped.
                                LoaderActivity.m_Activity.startActivityForResult(intent, RC_UNUSED);
                            } catch (ActivityNotFoundException e) {
                            }
                        }
                    }).addOnFailureListener(new OnFailureListener(){
                        @Override
                        public void onFailure(Exception e) {
                            if (needLog) { Log.i(TAG, "!!! openAchievementsGPGS onFailure  " + e); }
                        }
                    });
            } catch(Exception e){
            }
        } else {
            signInSilently(FOR_ACHI);// Else, sign in first
        }
    }//<Awards>

    //GooglePLAY ------------------------<Logout>
    public void s4eGPGSsignOut() {
        if (needLog) { Log.i(TAG, "!!! signOut()"); }
        if (!isSignedIn()) {
            if (needLog) { Log.i(TAG, "!!! signOut() called, but was not signed in!"); }
            return;
        }
        try {
        // The listener is tied to the activity, so it is dropped if the activity stops first. When
        // it runs, the client is cleared whether or not the sign-out succeeded.
        mGoogleSignInClient.signOut().addOnCompleteListener(LoaderActivity.m_Activity, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                boolean successful = task.isSuccessful();
                if (needLog) { Log.i(TAG, "!!! signOut(): " + (successful ? "success" : "failed")); }
                signFor = FOR_NONE;
                onDisconnected();
            }
        });
        } catch (Exception e) { if (needLog) { Log.i(TAG, "!!! signOut(): catch " + e); } signFor = FOR_NONE; }
    }//<Logout>

    public void s4eGPGSstart() {
        if (needLog) { Log.i(TAG, "!!! s4eGPGSstart()"); }
        try {
            // Asks for the default games sign-in options plus the games-lite scope.
            mGoogleSignInClient = GoogleSignIn.getClient(LoaderActivity.m_Activity, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).requestScopes(Games.SCOPE_GAMES_LITE).build());
            signInSilently(FOR_LOGIN);
        } catch (Exception e) { e.printStackTrace(); }
        // Reached even when the setup above threw.
        stateGPGS = true;
        if (needLog) { Log.i(TAG, "!!! setup() --- stateGPGS = " + stateGPGS); }
    }

    //GooglePlay ------------------------>
    public void signInSilently(int forWhat) {
        if (needLog) { Log.i(TAG, "!!! signInSilently() forWhat = " + forWhat); }
        // Stored before the asynchronous call so the completion callback, and startSignInIntent
        // after a failure, can read why sign-in began.
        signFor = forWhat;
        try {
            mGoogleSignInClient.silentSignIn().addOnCompleteListener(LoaderActivity.m_Activity,
                    new OnCompleteListener<GoogleSignInAccount>() {
                        @Override
                        public void onComplete(Task<GoogleSignInAccount> task) {
                            if (task.isSuccessful()) {
                                // Play Games popups are placed at the bottom-left, over the
                                // activity's content view.
                                Games.getGamesClient(LoaderActivity.m_Activity, GoogleSignIn.getLastSignedInAccount(LoaderActivity.m_Activity)).setGravityForPopups(Gravity.BOTTOM|Gravity.LEFT);
                                Games.getGamesClient(LoaderActivity.m_Activity, GoogleSignIn.getLastSignedInAccount(LoaderActivity.m_Activity)).setViewForPopups(LoaderActivity.m_Activity.findViewById(android.R.id.content));
                                if (needLog) { Log.i(TAG, "!!! signInSilently(): success"); }
                                onConnected(task.getResult());
                                if (signFor == FOR_ACHI) {s4eGPGSopenAwards(); }
                                signFor = FOR_NONE;
                            } else {
                                if (needLog) { Log.i(TAG, "!!! signInSilently(): failure" + task.getException()); }
                                onDisconnected();
                                // Player will need to sign-in explicitly using via UI
                                startSignInIntent(signFor);

                            }
                        }
                    });
        } catch (Exception e) { if (needLog) { Log.i(TAG, "!!! signInSilently(): catch " + e); } signFor = FOR_NONE; }
    }//<Play>

    public void startSignInIntent(int forWhat) {
        if (needLog) { Log.i(TAG, "!!! startSignInIntent()"); }
        signFor = forWhat;
        try {
            // Using RC_SIGN_IN routes the result to onActivityResult. If launching fails, the
            // exception is ignored and signFor keeps the value set above.
            LoaderActivity.m_Activity.startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
        } catch (Exception e) {
        }
    }

}

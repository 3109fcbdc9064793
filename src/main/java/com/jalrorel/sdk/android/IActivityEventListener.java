/*
 * Mirrors the activity callbacks HCApplication forwards, with their parameters, each called after
 * the activity's own handling; onCreate reaches only the main listener, which HCApplication calls
 * before adding it.
 */
package com.jalrorel.sdk.android;

import android.content.Intent;
import android.os.Bundle;

/**
 * Receives the game activity's lifecycle once added through HCApplication.addListener.
 */
public interface IActivityEventListener {
    void onCreate(Bundle savedInstanceState);
    void onStart();
    void onResume();
    void onStop();
    void onDestroy();
    void onNewIntent(Intent newIntent);
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onWindowFocusChanged(boolean hasFocus);
}

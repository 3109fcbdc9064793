/*
 * Implements every IActivityEventListener method as a no-op. A subclass extends this instead of
 * the interface, and each event it leaves alone still arrives from HCApplication and is ignored.
 */
package com.jalrorel.sdk.android;

import android.content.Intent;
import android.os.Bundle;

/**
 * Empty bodies, so a listener overrides only what it uses.
 */
public abstract class AbstractActivityEventListener implements IActivityEventListener {
    @Override public void onCreate(Bundle savedInstanceState) {}
    @Override public void onStart() {}
    @Override public void onResume() {}
    @Override public void onStop() {}
    @Override public void onDestroy() {}
    @Override public void onNewIntent(Intent newIntent) {}
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {}
    @Override public void onWindowFocusChanged(boolean hasFocus) {}
}

/*
 * Forwards the activity lifecycle to a list of listeners: each override runs the LoaderActivity
 * handling first, then calls the same method on every listener in the order added. onCreate
 * publishes the instance, which getInstance and addListener read. It then builds the main
 * listener, hands it onCreate directly and only then adds it, so no listener receives onCreate
 * through the list.
 */
package com.jalrorel.sdk.android;

import android.content.Intent;
import android.os.Bundle;

import com.cytelor.marmalade.LoaderActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The studio's activity over the engine's loader: it hands its lifecycle to every listener added,
 * after its own.
 */
public class HCApplication extends LoaderActivity {

    /**
     * Null until onCreate has run, so addListener called earlier throws NullPointerException.
     */
    private static HCApplication instance = null;

    // A listener may add another while it is being called.
    private final List<IActivityEventListener> listeners = new CopyOnWriteArrayList<>();

    public static HCApplication getInstance() {
        return instance;
    }

    public static void addListener(IActivityEventListener listener) {
        instance.listeners.add(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        IActivityEventListener main = new MainActivityEventListener();
        main.onCreate(savedInstanceState);
        addListener(main);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each loop walks a snapshot of the list, so a listener added during it, even by a
        // listener being called, first hears the next event.
        for (IActivityEventListener l : listeners) l.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (IActivityEventListener l : listeners) l.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (IActivityEventListener l : listeners) l.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (IActivityEventListener l : listeners) l.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        for (IActivityEventListener l : listeners) l.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (IActivityEventListener l : listeners) l.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        for (IActivityEventListener l : listeners) l.onWindowFocusChanged(hasFocus);
    }
}

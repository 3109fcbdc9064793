/*
 * Handles activity lifecycle callbacks for the app. On create it reads a config file through
 * Strings and takes three properties from it: DMVER2 (which may add a DemoListener), AUTOAEL (a
 * listener class to create by reflection) and HIDENAV (whether to hide the system bars). Listeners
 * built here get onCreate by hand and are then registered with HCApplication. Immersive
 * full-screen flags are applied after the config is read, and again on resume and when the window
 * gains focus. onResume and onActivityResult each create a new s4eGPGS by reflection and pass the
 * call on to it. demoApkName and hideSystemUI are set only in onCreate, so before that
 * hideSystemUI keeps its default of true.
 */
package com.jalrorel.sdk.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class MainActivityEventListener extends AbstractActivityEventListener {

    /**
     * Bytes that Strings.utfBytes2String(..., true) turns into the config file name passed to
     * Strings.readFile.
     */
    private static final byte MIDLET_APP_CONFIG[] =
            {0x0,0x6,0x2f,0x64,0x6e,0x61,0x63,0x68};

    /**
     * Taken from the DMVER2 property; when it is non-empty, onCreate builds and registers a
     * DemoListener with it.
     */
    private String demoApkName = null;
    /**
     * Starts true, so the bars are hidden unless initAppConfig reads HIDENAV as false.
     */
    private boolean hideSystemUI = true;

    // Check if our window decorView has correct SystemUI
    private final void checkSystemUIState() {
        if (hideSystemUI) {
            // A failure here, such as a missing application window, is only printed, so the
            // lifecycle callback that called this carries on.
            try {
                // hide navigation & status bars, stable fullscreen layout, immersive sticky
                HCApplication.getInstance().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            } catch (Throwable t){
                t.printStackTrace();
             }
        }
    }

    private final void fixAsyncTask() {
    }

   private final void initAppConfig(Bundle savedInstanceState) {
      // load configs on startup
      try {
          Strings.reset();
          // UTF read mode is off only while the config is read. The method's last line turns it back
          // on, and it runs even when the read throws.
          Strings.setUTFReadMode(false);
          // A missing or unreadable file lands in the catch below, and the property lookups that
          // follow still run.
          Strings.readFile(Strings.utfBytes2String(MIDLET_APP_CONFIG, true), null, null, null);
      } catch (Exception e) { 
          System.out.println("no " + MIDLET_APP_CONFIG); 
      }
      // An Exception from the DMVER2 lookup skips the AUTOAEL step, but HIDENAV is still read and
      // UTF mode is still restored.
      try {
        demoApkName = Strings.getProperty("DMVER2");
        try { // insert listener class named in config
          // AUTOAEL must name a class that implements IActivityEventListener and has a public
          // no-argument constructor. It gets this activity's savedInstanceState through a direct
          // onCreate call before it is registered.
          String lnClass = Strings.getProperty("AUTOAEL");
           if (lnClass != null && lnClass.length() > 0) {
                   Class eventListenerClz = Class.forName(lnClass);
                   if (eventListenerClz != null) {
                       IActivityEventListener listener = (IActivityEventListener) eventListenerClz.newInstance();
                       listener.onCreate(savedInstanceState);
                       HCApplication.addListener(listener);
                   }
           }
        } catch (Throwable e) { System.out.println("MainActivityEventListener: AUTOAEL error"); e.printStackTrace(); }
      } catch (Exception e) { e.printStackTrace(); }
      hideSystemUI = Strings.getProperty("HIDENAV", true);
      Strings.setUTFReadMode(true);
   }


    // IActivityEventListener:
    /////////////////////////////////////////////////////

    @Override 
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forward to the GPGS listener
        try {
          // A new s4eGPGS is created for each forwarded call. Only its static state (sign-in
          // client, achievements client, signFor) carries over between calls, and its instance
          // field mSignedInAccount starts out null each time.
          Class listenerClz = Class.forName("com.jalrorel.sdk.s4eGPGS.s4eGPGS");
          if (listenerClz != null) {
               // If the class is not in the build, Class.forName throws, the catch logs it, and
               // the activity continues.
               IActivityEventListener s4eGPGS = (IActivityEventListener) listenerClz.newInstance();
               s4eGPGS.onActivityResult(requestCode, resultCode, data);
          }
       } catch (Throwable e) { System.out.println("!!! MainActivityEventListener  onActivityResult  : s4eMAXplus error"); e.printStackTrace(); }
    } 

    @Override 
    public void onCreate(Bundle savedInstanceState) {
        System.out.println("[HCSDK] Activity - onCreate("+savedInstanceState+")");

        fixAsyncTask();
        // Must run before checkSystemUIState and the demoApkName test, because it sets both
        // hideSystemUI and demoApkName.
        initAppConfig(savedInstanceState); // Read properties from config file
        checkSystemUIState(); // Check once here

        // Try to load DemoListener if specified in ...cfg
        if (demoApkName != null && demoApkName.length() > 0) {
            DemoListener demoListener = new DemoListener(demoApkName);
	    	// The demo listener gets a null bundle, not the activity's savedInstanceState.
	    	demoListener.onCreate(null);
            HCApplication.addListener(demoListener);
        }
    }

    @Override 
    public void onDestroy() {
        System.out.println("!!! [HCSDK] Activity - onDestroy()");
    }

    @Override 
    public void onNewIntent(Intent newIntent) {
    }

    @Override 
    public void onStart() {
    }

    @Override 
    public void onStop() {
    }

    @Override 
    public void onResume() {
        System.out.println("!!! [HCSDK] Activity - onResume()");
    	checkSystemUIState(); // Check again when resumed
        // Forward to the GPGS listener
        try {
          Class listenerClz = Class.forName("com.jalrorel.sdk.s4eGPGS.s4eGPGS");
          if (listenerClz != null) {
               IActivityEventListener s4eGPGS = (IActivityEventListener) listenerClz.newInstance();
               s4eGPGS.onResume();
          }
       } catch (Throwable e) { System.out.println("!!! MainActivityEventListener  onResume  : s4eMAXplus error"); e.printStackTrace(); }

    }

    @Override 
    public void onWindowFocusChanged(boolean hasFocus) {
        System.out.println("!!! [HCSDK] Activity - onWindowFocusChanged(" + hasFocus + ")");
    	// Losing focus leaves the flags alone; they are applied again only when focus returns.
    	if (hasFocus) checkSystemUIState(); // Check when window has focus
    }

}

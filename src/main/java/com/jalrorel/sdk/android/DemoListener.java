package com.jalrorel.sdk.android;

/**
 * Added when the config names a demo APK; it keeps the name and does nothing more.
 */
class DemoListener extends AbstractActivityEventListener {
    private final String demoApkName;

    DemoListener(String demoApkName) {
        this.demoApkName = demoApkName;
    }
}

/*
 * Build-level constants and SDK checks; for any code, exactly one of isMethodLegacy and
 * isMethodTarget returns true.
 */
package com.cylelix.apps.admob.android.utils;

import android.os.Build;

public class BuildConfigHelper {
    public static final int VERSION_CODE = 5;
    public static final String APP_ID = "com.example.apps.admob.android.app1";

    public static boolean isMethodLegacy(int code) {
        return Build.VERSION.SDK_INT < code;
    }

    public static boolean isMethodTarget(int code) {
        return Build.VERSION.SDK_INT >= code;
    }

    public static boolean isAppDebug() {
        return false;
    }

    /**
     * Always false, so AppController turns logging off.
     */
    public static boolean isLog() {
        return false;
    }
}

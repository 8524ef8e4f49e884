/*
 * Gates debug output behind one static flag: d() forwards tag and message to Log.d only while
 * enable is true, and isLog() reports that flag.
 */
package com.cylelix.apps.admob.android.utils;

import android.util.Log;

/**
 * Debug logging that is off until setEnable(true); AppController sets it from BuildConfigHelper.isLog().
 */
public class LogUtil {
    private static boolean enable = false;

    public static void setEnable(boolean flag) {
        enable = flag;
    }

    public static boolean isLog() {
        return enable;
    }

    public static void d(String tag, String msg) {
        if (enable) {
            Log.d(tag, msg);
        }
    }
}

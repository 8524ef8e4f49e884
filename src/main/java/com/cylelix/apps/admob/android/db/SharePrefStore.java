/*
 * Singleton over one private SharedPreferences file that tracks a click count, the time of the
 * latest click and a delay flag. init must run once, usually from Application.onCreate, before
 * getInstance; every write goes through apply, so it is stored asynchronously.
 */
package com.cylelix.apps.admob.android.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

public class SharePrefStore {

    private static final String LOCAL_NAME = "myadmode_v1";

    private static final String KEY_CLICK_COUNT = "click_count";

    private static final String KEY_CLICK_LATEST = "click_latest";

    private static final String KEY_CLICK_DELAYED = "click_delayed";
    private static SharePrefStore mInstance;

    private SharedPreferences mPref;

    /**
     * Double-checked locking creates the store once; later calls, even with another context, are
     * ignored.
     */
    public static void init(@NonNull Context context) {
        if (mInstance == null) {
            synchronized (SharePrefStore.class) {
                if (mInstance == null)
                    mInstance = new SharePrefStore(context);
            }
        }
    }

    public static SharePrefStore getInstance() {
        // Throws rather than returning null when init has not run.
        if (mInstance == null)
            throw new NullPointerException("SharePrefStore has not been initialized properly. Call SharePrefStore.init(Context) in your Application.onCreate() method.");
        return mInstance;
    }

    private SharePrefStore(Context context) {
        mPref = context.getSharedPreferences(LOCAL_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Removes all three keys at once, so the count and latest time read back as 0 and the delay
     * flag as true.
     */
    public void clearAll() {
        SharedPreferences.Editor editor = mPref.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * An unset count reads as 0, so the first call stores 1. The new count and clickTime are
     * committed in one apply.
     */
    public void increaseClick(long clickTime) {
        long clickCount = getClickNumber() + 1;
        SharedPreferences.Editor editor = mPref.edit();
        editor.putLong(KEY_CLICK_COUNT, clickCount);
        editor.putLong(KEY_CLICK_LATEST, clickTime);
        editor.apply();
    }

    public void setClickDelayed(boolean flag) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putBoolean(KEY_CLICK_DELAYED, flag);
        editor.apply();
    }

    public long getClickNumber() {
        return mPref.getLong(KEY_CLICK_COUNT, 0L);
    }

    public long getClickLatest() {
        // A value of 0 means no click has been recorded.
        return mPref.getLong(KEY_CLICK_LATEST, 0L);
    }

    public boolean asClickDelayed() {
        // An unset key reads as true, so the flag stays on until setClickDelayed(false) is stored.
        return mPref.getBoolean(KEY_CLICK_DELAYED, true);
    }
}

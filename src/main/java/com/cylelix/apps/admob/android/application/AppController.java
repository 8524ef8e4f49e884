/*
 * Application subclass that, on process start, keeps itself as a static instance, turns logging on
 * or off from the build helper and initializes the preferences store, and offers a network check.
 */
package com.cylelix.apps.admob.android.application;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cylelix.apps.admob.android.db.SharePrefStore;
import com.cylelix.apps.admob.android.utils.BuildConfigHelper;
import com.cylelix.apps.admob.android.utils.LogUtil;

public class AppController extends Application {
    /**
     * Set in onCreate, so getInstance returns null until the application has been created.
     */
    private static AppController mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        initializeWithDefaults();
    }

    private void initializeWithDefaults() {
        LogUtil.setEnable(BuildConfigHelper.isLog());
        // Must run here, before any code calls SharePrefStore.getInstance, which throws if init
        // has not run.
        SharePrefStore.init(this);
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    /**
     * Returns false when the connectivity service or an active network is missing, or when the
     * lookup throws.
     */
    public boolean hasNetwork() {
        boolean available = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                if (activeNetwork != null) {
                    available = activeNetwork.isConnectedOrConnecting();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return available;
    }
}

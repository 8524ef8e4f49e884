// Stand-in for the Google Mobile Ads SDK, which no registry here serves (see README).
// A banner that shows nothing: loadAd reports error 2 (network error) to its listener when offline.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /**
     * Unlike the SDK, nothing is ever loaded or shown: only an offline failure is reported.
     */
    public void loadAd(AdRequest request) {
        post(() -> {
            NetworkInfo network = ((ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if ((network == null || !network.isConnected()) && adListener != null) {
                adListener.onAdFailedToLoad(2);
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}

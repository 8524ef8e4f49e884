/*
 * Shows local HTML story pages in a WebView, a footer banner ad and a rewarded video ad behind a
 * button that a countdown keeps locked. onCreate finds the views, loads a shuffled page and builds
 * and requests the rewarded ad. It then starts the countdown or, when the stored delayed flag is
 * set, enables the button at once. A granted reward bumps the stored count and time, refreshes the
 * toolbar subtitle and moves to the next page; closing the video requests a new ad and restarts
 * the countdown. The lifecycle methods use rewardedVideoAd without a null check, so onCreate must
 * build it first.
 */
package com.cylelix.apps.admob.android;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.cylelix.apps.admob.android.application.AppController;
import com.cylelix.apps.admob.android.base.BaseActivity;
import com.cylelix.apps.admob.android.db.SharePrefStore;
import com.cylelix.apps.admob.android.utils.BuildConfigHelper;
import com.cylelix.apps.admob.android.utils.DateUtil;
import com.cylelix.apps.admob.android.utils.LogUtil;
import com.cylelix.apps.admob.android.utils.ViewUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class MainActivity extends BaseActivity implements RewardedVideoAdListener {

    /**
     * Countdown length: 15 000 ms when BuildConfigHelper reports a debug app, otherwise 600 000
     * ms, i.e. ten minutes.
     */
    private static final long COUNTER_TIME_MILLIS = BuildConfigHelper.isAppDebug() ? 15 * 1000 : 10 * 60 * 1000;
    private static final List<String> items_page = new ArrayList<String>(){{
        add("su_tich_chim_quoc.html");
        add("su_tich_qua_dua_hau.html");
        add("su_tich_trau_cau_va_voi.html");
        add("su_tich_con_da_trang.html");
    }};

    private AdView bannerFooterAd;
    private RewardedVideoAd rewardedVideoAd;
    private TextView rewardStatusView;
    private Button clickButton;
    private WebView webView;

    /**
     * At most one timer is kept; startCountDownTimer cancels the old one before replacing it.
     */
    private CountDownTimer countDownTimer = null;
    /**
     * Set true on each tick and false in onFinish; onBackPressed reads it to decide whether back
     * leaves the activity.
     */
    private boolean isTimerRunning = false;

    /**
     * -1 means no page has been shown yet; the first loadRandomContent call shuffles and starts at
     * 0.
     */
    private int indexWebPage = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        applyToolbarSettings();

        // AdMob
        MobileAds.initialize(this, getString(R.string.admob_app_id));

        clickButton = findViewById(R.id.click_button);
        rewardStatusView = findViewById(R.id.reward_status_view);
        bannerFooterAd = findViewById(R.id.ads_footer_view);
        webView = findViewById(R.id.web_view);

        clickButton.setOnClickListener(v -> showRewardedVideo());
        // Tapping the status text retries the rewarded ad load, e.g. after a failure message.
        rewardStatusView.setOnClickListener(v -> loadRewardedVideoAd());

        // The WebView settings must be applied before loadRandomContent loads the first page.
        setupWebView();
        loadRandomContent();
        buildRewardedVideoAds();
        loadCoinsView();
        loadBannerFooterAds();
        loadRewardedVideoAd();

        // start count down timer
        if (!SharePrefStore.getInstance().asClickDelayed())
            startCountDownTimer(COUNTER_TIME_MILLIS);
        else
            clickButton.setEnabled(true);
    }

    /**
     * Adds a long press on the toolbar title that shows the AdMob app id; returning false leaves
     * the long click unconsumed.
     */
    @Override
    protected void applyToolbarSettings() {
        super.applyToolbarSettings();

        if (toolbarTitle != null) {
            toolbarTitle.setOnLongClickListener(v -> {
                showAdMobInfo();
                return false;
            });
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        // Wide viewport off together with SINGLE_COLUMN layout fits the page text to the screen
        // width.
        webSettings.setUseWideViewPort(false);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient());
    }

    /**
     * Walks the shuffled list in a cycle: with four pages the index goes 0, 1, 2, 3, then back to
     * 0.
     */
    private void loadRandomContent() {
        if (indexWebPage == -1) {
            indexWebPage = 0;
            Collections.shuffle(items_page);
        }
        else {
            indexWebPage++;
            if (indexWebPage >= items_page.size())
                indexWebPage = 0;
        }

        String page = items_page.get(indexWebPage);
        webView.loadUrl("file:///android_asset/" + page);
    }

    private void showAdMobInfo() {
        Toast.makeText(this, String.format(Locale.getDefault(), "ID ứng dụng: %s", getString(R.string.admob_app_id)), Toast.LENGTH_SHORT).show();
    }

    /**
     * The listener only logs banner load failures; nothing is shown to the user.
     */
    private void loadBannerFooterAds() {
        bannerFooterAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (LogUtil.isLog())
                    LogUtil.d("AppLog", "onAdFailedToLoad: errorCode("+errorCode+")");
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        bannerFooterAd.loadAd(adRequest);
    }

    /**
     * This activity is the listener, so every rewarded callback below lands here.
     */
    private void buildRewardedVideoAds() {
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedVideoAd.setRewardedVideoAdListener(this);
    }

    private void loadRewardedVideoAd() {
        // Built lazily when missing, so this method can be called before buildRewardedVideoAds.
        if (rewardedVideoAd == null) buildRewardedVideoAds();

        // A new request is made only when no ad is loaded.
        if (!rewardedVideoAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            rewardedVideoAd.loadAd(getString(R.string.rewarded_ad_unit_id), adRequest);
            // The wait text stays until onRewardedVideoAdLoaded or onRewardedVideoAdFailedToLoad
            // replaces it.
            setRewardStatusState(STATUS_VIDEO_WAIT);
        }
        else {
            setRewardStatusState(STATUS_VIDEO_LOADED);
        }
    }

    /**
     * The button is disabled before showing so it cannot be pressed again; it comes back only when
     * the countdown restarted in onRewardedVideoAdClosed finishes. With no ad loaded but a network
     * present, a press does nothing.
     */
    private void showRewardedVideo() {
        if (rewardedVideoAd.isLoaded()) {
            clickButton.setEnabled(false);
            rewardedVideoAd.show();
        }
        else if (!AppController.getInstance().hasNetwork()) {
            setRewardStatusState(STATUS_VIDEO_INTERNET);
        }
    }

    /**
     * Builds the subtitle from stored values; a stored time of 0 or less drops the date part, so a
     * count of 3 gives "Tổng: 3 " with no date.
     */
    private void loadCoinsView() {
        long click_count = SharePrefStore.getInstance().getClickNumber();
        long click_time = SharePrefStore.getInstance().getClickLatest();
        Date clickDate = null;
        if (click_time > 0) {
            clickDate = DateUtil.getDateInMillis(click_time);
        }
        changeToolbarSubTitle(String.format(Locale.getDefault(), "Tổng: %d %s", click_count, clickDate != null ? String.format(Locale.getDefault(),"(%s)", DateUtil.printDateSort(clickDate)) : ""));
    }

    private void increaseRewardedCoins() {
        // The current time is stored with the increment, so the subtitle shows when the last
        // reward was granted.
        long click_time = DateUtil.getTimeInMillis();
        SharePrefStore.getInstance().increaseClick(click_time);
        loadCoinsView();
        // Each reward also advances the WebView to the next page in the cycle.
        loadRandomContent();
    }

    private void setRewardStatusState(int status) {
        setRewardStatusState(status, null);
    }

    /**
     * STATUS_VIDEO_LOADED matches no case, so the text becomes null. The tag is still set and
     * ViewUtil.setVisible hides the empty view.
     */
    private void setRewardStatusState(int status, Integer errorCode) {
        String textStatus = null;
        switch (status) {
            case STATUS_VIDEO_WAIT: textStatus = "Đang tải AdMode."; break;
            case STATUS_VIDEO_FAILED: textStatus = "Không thể tải AdMob."+(errorCode != null ? " ("+errorCode+")" : ""); break;
            case STATUS_VIDEO_INTERNET: textStatus = "Kiểm tra kết nối Internet của bạn."; break;
        }
        rewardStatusView.setText(textStatus);
        // The status code is also kept as a view tag under rewardedvideo_status_id.
        rewardStatusView.setTag(R.id.rewardedvideo_status_id, status);
        ViewUtil.setVisible(rewardStatusView);
    }

    private void startCountDownTimer(long timeMillis) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // Ticks every 1000 ms; the first tick comes right after start, so the label shows the
        // remaining time almost at once.
        countDownTimer = new CountDownTimer(timeMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                isTimerRunning = true;
                clickButton.setText("Click Ads"+" ("+hmsTimeFormatter(millisUntilFinished) + ")");
            }
            @Override
            public void onFinish() {
                isTimerRunning = false;
                clickButton.setText("Click Ads");
                clickButton.setEnabled(true);
                // The delayed flag is only set true here, so a new onCreate enables the button
                // right away only if a countdown once ran to its end.
                SharePrefStore.getInstance().setClickDelayed(true);
            }

            @SuppressLint("DefaultLocale")
            private String hmsTimeFormatter(long milliSeconds) {
                // Minutes within the hour and seconds within the minute; 125 000 ms gives 2 - 0 =
                // 2 and 125 - 120 = 5, so "02:05", and 600 000 ms gives "10:00".
                return String.format(Locale.getDefault(), "%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(milliSeconds) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(milliSeconds)),
                        TimeUnit.MILLISECONDS.toSeconds(milliSeconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliSeconds))
                );
            }
        };
        countDownTimer.start();
        clickButton.setEnabled(false);
        // Clearing the flag means an activity recreated mid-countdown starts a full countdown
        // again in onCreate.
        SharePrefStore.getInstance().setClickDelayed(false);
    }

    /*
     * AdMob Activity Event Handle
     * AND RewardedVideoAdListener
     */

    @Override
    public void onPause() {
        if (bannerFooterAd != null) {
            bannerFooterAd.pause();
        }
        // Rewarded ad instance is paused and resumed with the activity, mirroring the banner.
        rewardedVideoAd.pause(this);

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (bannerFooterAd != null) {
            bannerFooterAd.resume();
        }
        rewardedVideoAd.resume(this);
    }

    @Override
    public void onDestroy() {
        if (bannerFooterAd != null) {
            bannerFooterAd.destroy();
        }
        rewardedVideoAd.destroy(this);

        // Cancelling stops the timer's callbacks from touching the button after the activity is
        // gone.
        if (countDownTimer != null)
            countDownTimer.cancel();

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // While the countdown runs, back does not finish the activity, so it and its timer stay
        // alive in the background.
        if (isTimerRunning) {
            // send the app to the background, falling back to the home screen
            if (!moveTaskToBack(true)) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
            }
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        if (LogUtil.isLog())
            LogUtil.d("AppLog", "onRewardedVideoAdLeftApplication");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        if (LogUtil.isLog())
            LogUtil.d("AppLog", "onRewardedVideoAdClosed");

        // load ads and start timer again
        loadRewardedVideoAd();
        // The full countdown restarts after every closed video, whether or not a reward was
        // granted.
        startCountDownTimer(COUNTER_TIME_MILLIS);
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        if (LogUtil.isLog())
            LogUtil.d("AppLog", "onRewardedVideoAdFailedToLoad: errorCode("+errorCode+")");
        // The error code is appended to the failure text, e.g. "Không thể tải AdMob. (3)".
        setRewardStatusState(STATUS_VIDEO_FAILED, errorCode);
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        if (LogUtil.isLog())
            LogUtil.d("AppLog", "onRewardedVideoAdLoaded");
        setRewardStatusState(STATUS_VIDEO_LOADED);
    }

    @Override
    public void onRewardedVideoAdOpened() {
        if (LogUtil.isLog())
            LogUtil.d("AppLog", "onRewardedVideoAdOpened");
    }

    @Override
    public void onRewarded(RewardItem reward) {
        if (LogUtil.isLog())
            LogUtil.d("AppLog", String.format(Locale.getDefault(), " onRewarded! currency: %s amount: %d", reward.getType(), reward.getAmount()));
        // Only this callback increases the stored count; closing the video early without a reward
        // leaves it unchanged.
        increaseRewardedCoins();
    }

    @Override
    public void onRewardedVideoStarted() {
        if (LogUtil.isLog())
            LogUtil.d("AppLog", "onRewardedVideoStarted");
    }

    @Override
    public void onRewardedVideoCompleted() {
        if (LogUtil.isLog())
            LogUtil.d("AppLog", "onRewardedVideoCompleted");
    }

    /**
     * Status codes used as switch cases and as the status view tag; only WAIT, FAILED and INTERNET
     * have text.
     */
    private static final int STATUS_VIDEO_WAIT = 1;
    private static final int STATUS_VIDEO_LOADED = 0;
    private static final int STATUS_VIDEO_FAILED = -2;
    private static final int STATUS_VIDEO_INTERNET = -1;
}

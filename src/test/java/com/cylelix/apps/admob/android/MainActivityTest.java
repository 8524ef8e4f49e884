/*
 * Drives MainActivity through Robolectric to check the toolbar text, the reward status line, the
 * click button's ten-minute countdown, page rotation, back handling and the banner's failure
 * logging. start() runs the activity through setup and then idles the main looper, so ad callbacks
 * posted during creation have already run when a test looks at the views. setOnline switches the
 * shadow connectivity between the network found in setUp and none. The ad stubs read that network
 * only when their posted load runs, so it must be set before that idle. waitFor moves the shadow
 * clock forward, which is how the countdown is made to finish.
 */
package com.cylelix.apps.admob.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.cylelix.apps.admob.android.db.SharePrefStore;
import com.cylelix.apps.admob.android.utils.DateUtil;
import com.cylelix.apps.admob.android.utils.LogUtil;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Stripping this prefix from the loaded URL leaves the asset file name.
     */
    private static final String ASSETS = "file:///android_asset/";
    /**
     * The four pages the WebView may show; the rotation test expects to visit each once.
     */
    private static final List<String> PAGES = Arrays.asList("su_tich_chim_quoc.html", "su_tich_qua_dua_hau.html",
            "su_tich_trau_cau_va_voi.html", "su_tich_con_da_trang.html");

    private ConnectivityManager connectivity;
    private NetworkInfo network;

    @Before
    public void setUp() {
        // The store is a process-wide singleton, so it outlives each test's application.
        SharePrefStore.getInstance().clearAll();
        connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so setOnline(true) can restore the default network after a test has gone offline.
        network = connectivity.getActiveNetworkInfo();
    }

    private void setOnline(boolean online) {
        // A null active network is what both ad stubs treat as offline, so their loads then report
        // error 2.
        shadowOf(connectivity).setActiveNetworkInfo(online ? network : null);
    }

    private static ActivityController<MainActivity> start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * idleFor advances the clock as well as running due tasks, so delayed work such as countdown
     * ticks fires.
     */
    private static void waitFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String page(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    private static Button clickAds(Activity activity) {
        Button button = activity.findViewById(R.id.click_button);
        button.performClick();
        return button;
    }

    @Test
    public void startShowsTitleTotalPageBannerAndEnabledButton() throws Exception {
        MainActivity activity = start().get();
        assertEquals(activity.getString(R.string.app_name), text(activity, android.R.id.text1));
        assertEquals("Tổng: 0", text(activity, android.R.id.text2).trim());
        String page = page(activity).substring(ASSETS.length());
        assertTrue(page, PAGES.contains(page));
        // Opening the asset fails the test with an exception if the chosen page is not packaged.
        activity.getAssets().open(page).close();
        assertTrue(activity.findViewById(R.id.ads_footer_view) instanceof AdView);
        assertEquals("Click Ads", text(activity, R.id.click_button));
        assertTrue(activity.findViewById(R.id.click_button).isEnabled());
    }

    @Test
    public void statusShowsFailureLoadsAgainOnTapAndHidesOnceLoaded() {
        setOnline(false);
        MainActivity activity = start().get();
        TextView status = activity.findViewById(R.id.reward_status_view);
        // The number in brackets is the error code 2 that the rewarded-ad stub reports with no
        // active network.
        assertEquals("Không thể tải AdMob. (2)", status.getText().toString());
        assertEquals(View.VISIBLE, status.getVisibility());

        setOnline(true);
        // Tapping the status starts another load: its text changes at once, while the stub's
        // result only arrives at the next idle.
        status.performClick();
        assertEquals("Đang tải AdMode.", status.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, status.getVisibility());

        // The ad is destroyed with the screen, so a load still pending no longer reaches it.
        setOnline(false);
        ActivityController<MainActivity> controller = start();
        status = controller.get().findViewById(R.id.reward_status_view);
        setOnline(true);
        status.performClick();
        // The status view still belongs to the destroyed activity, so its text shows whether any
        // callback ran after destroy.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Đang tải AdMode.", status.getText().toString());
    }

    @Test
    public void eachRewardCountsStoresTheTimeAndTurnsThePageWrappingAfterTheFourth() {
        ActivityController<MainActivity> controller = start();
        MainActivity activity = controller.get();
        List<String> pages = new ArrayList<>();
        // Each round: the click disables the button at once, idling plays the stub's reward
        // sequence, and ten minutes end the countdown so the next click is allowed.
        for (int i = 0; i < 4; i++) {
            pages.add(page(activity));
            assertFalse(clickAds(activity).isEnabled());
            shadowOf(Looper.getMainLooper()).idle();
            waitFor(Duration.ofMinutes(10));
        }
        // Four different pages in four rounds, then a return to the first, show that the pages
        // turn in a cycle of four.
        assertEquals(4, new HashSet<>(pages).size());
        assertEquals(pages.get(0), page(activity));
        long latest = SharePrefStore.getInstance().getClickLatest();
        assertTrue(latest > 0);
        // The subtitle is the total count followed by the last click time in DateUtil's short
        // form.
        String subtitle = "Tổng: 4 (" + DateUtil.printDateSort(new Date(latest)) + ")";
        assertEquals(subtitle, text(activity, android.R.id.text2));

        controller.pause().stop().destroy();
        // A fresh activity reads the same count and time back from the store.
        assertEquals(subtitle, text(start().get(), android.R.id.text2));
    }

    @Test
    public void countdownRunsTenMinutesIsStoredAndRunsAgainAfterAnUnfinishedStart() {
        ActivityController<MainActivity> controller = start();
        Button button = clickAds(controller.get());
        shadowOf(Looper.getMainLooper()).idle();
        assertFullCountdown(button);
        // Ten minutes of shadow time end the countdown and restore the plain label.
        waitFor(Duration.ofMinutes(10));
        assertEquals("Click Ads", button.getText().toString());
        assertTrue(button.isEnabled());
        controller.pause().stop().destroy();

        controller = start();
        assertTrue(controller.get().findViewById(R.id.click_button).isEnabled());
        button = clickAds(controller.get());
        // One minute leaves the countdown unfinished when the screen is destroyed; ten more
        // minutes then do not re-enable the old button, so its timer stopped with the screen.
        waitFor(Duration.ofMinutes(1));
        controller.pause().stop().destroy();
        waitFor(Duration.ofMinutes(10));
        assertFalse("cancelled with the screen", button.isEnabled());

        // The next screen starts a full ten-minute countdown again, not the nine minutes that
        // remained.
        button = start().get().findViewById(R.id.click_button);
        assertFullCountdown(button);
    }

    /** The first tick may come a few milliseconds after the start. */
    private static void assertFullCountdown(Button button) {
        // The pattern accepts 10:00 or any of 09:50 to 09:59, allowing for ticks that land just
        // after the start.
        assertTrue(button.getText().toString(), button.getText().toString().matches("Click Ads \\((10:00|09:5\\d)\\)"));
        assertFalse(button.isEnabled());
    }

    @Test
    public void clickWithNoAdAndNoNetworkAsksToCheckTheConnection() {
        setOnline(false);
        MainActivity activity = start().get();
        clickAds(activity);
        assertEquals("Kiểm tra kết nối Internet của bạn.", text(activity, R.id.reward_status_view));
    }

    @Test
    public void backKeepsTheScreenDuringTheCountdownAndClosesItAfter() {
        MainActivity activity = start().get();
        clickAds(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // Back is ignored while the countdown runs and finishes the activity once it has ended.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        waitFor(Duration.ofMinutes(10));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void longPressOnTheTitleShowsTheAppId() {
        MainActivity activity = start().get();
        activity.findViewById(android.R.id.text1).performLongClick();
        assertEquals("ID ứng dụng: " + activity.getString(R.string.admob_app_id), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bannerFailureReachesItsListenerAndIsLogged() {
        setOnline(false);
        // LogUtil drops messages unless enabled, so without this the failure would never reach
        // ShadowLog.
        LogUtil.setEnable(true);
        // The banner's posted load runs during start's idle, before the teardown.
        start().pause().stop().destroy();
        // The logged code matches the 2 the AdView stub passes to onAdFailedToLoad when offline.
        assertTrue(ShadowLog.getLogsForTag("AppLog").stream().anyMatch(log -> log.msg.equals("onAdFailedToLoad: errorCode(2)")));
    }
}

/*
 * Runs the app's first screen once under Robolectric and prints a text snapshot of it: toolbar
 * title and subtitle, the reward status, the click button's label and state, and the page the
 * WebView last loaded.
 */
package com.cylelix.apps.admob.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start: builds MainActivity in Robolectric (AppController from the manifest), lets the
 * main looper run and prints what the screen shows. Plain `mvn test` does not run it; the README
 * starts it with -Dtest=AppLauncher.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs callbacks posted during setup, such as the ad stubs' load results, so the
        // printed status already reflects them.
        shadowOf(Looper.getMainLooper()).idle();
        TextView status = activity.findViewById(R.id.reward_status_view);
        Button button = activity.findViewById(R.id.click_button);
        System.out.println("Title:    " + ((TextView) activity.findViewById(android.R.id.text1)).getText());
        System.out.println("Subtitle: " + ((TextView) activity.findViewById(android.R.id.text2)).getText());
        // A hidden status prints as (hidden) instead of whatever text it still holds.
        System.out.println("Status:   " + (status.getVisibility() == View.VISIBLE ? status.getText() : "(hidden)"));
        System.out.println("Button:   " + button.getText() + (button.isEnabled() ? " (enabled)" : " (disabled)"));
        // Robolectric's WebView shadow records the requested URL without rendering, so this prints
        // an asset address.
        System.out.println("Page:     " + shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}

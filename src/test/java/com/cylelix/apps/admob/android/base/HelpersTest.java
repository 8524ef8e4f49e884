/*
 * Checks the helper rules the screen depends on: StringUtils' whitespace handling, DateUtil's
 * zero-means-now reading and short format, ViewUtil's visibility driven by text, BaseActivity's
 * subtitle hiding and SharePrefStore's click counter. Each test stands alone and only the store
 * test relies on state outside the objects it creates.
 */
package com.cylelix.apps.admob.android.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.cylelix.apps.admob.android.MainActivity;
import com.cylelix.apps.admob.android.db.SharePrefStore;
import com.cylelix.apps.admob.android.utils.DateUtil;
import com.cylelix.apps.admob.android.utils.StringUtils;
import com.cylelix.apps.admob.android.utils.ViewUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/** The rules of utils, db and BaseActivity that the screen rests on. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    @Test
    public void spacesAreRemovedOrCollapsedAndNullGivesTheDefault() {
        // replaceSpace drops every whitespace character including the tab, while
        // removeDuplicateSpace collapses each run into one space and keeps the ends; null gives
        // the second argument.
        assertEquals("ab", StringUtils.replaceSpace(" a \t b ", "-"));
        assertEquals(" a b ", StringUtils.removeDuplicateSpace(" a \t b ", "-"));
        assertEquals("-", StringUtils.replaceSpace(null, "-"));
        assertEquals("-", StringUtils.removeDuplicateSpace(null, "-"));
    }

    @Test
    public void noStoredTimeReadsAsNowAndTheShortFormIsATwelveHourClock() {
        long before = Calendar.getInstance().getTimeInMillis();
        // Zero stands for no stored time, so the result is a moment no earlier than before; any
        // other value is taken as epoch milliseconds.
        assertTrue(DateUtil.getDateInMillis(0).getTime() >= before);
        assertEquals(5000L, DateUtil.getDateInMillis(5000).getTime());
        Locale saved = Locale.getDefault();
        // Locale is pinned to US so the AM/PM marker is predictable, and finally restores it for
        // later tests.
        Locale.setDefault(Locale.US);
        try {
            // The short form puts day, month and year first and turns hour 14 into 02 PM.
            assertEquals("16/12/2026 02:05 PM", DateUtil.printDateSort(new GregorianCalendar(2026, Calendar.DECEMBER, 16, 14, 5).getTime()));
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void emptyTextHidesTheStatusAndTheSubtitle() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView view = new TextView(activity);
        // A TextView with no text is hidden; the same call shows it once text is set.
        ViewUtil.setVisible(view);
        assertEquals(View.GONE, view.getVisibility());
        view.setText("x");
        ViewUtil.setVisible(view);
        assertEquals(View.VISIBLE, view.getVisibility());

        // An empty subtitle hides the toolbar's second line rather than showing a blank one.
        activity.changeToolbarSubTitle("");
        assertEquals(View.GONE, activity.findViewById(android.R.id.text2).getVisibility());
        activity.changeToolbarSubTitle("Tổng: 1");
        assertEquals(View.VISIBLE, activity.findViewById(android.R.id.text2).getVisibility());
    }

    @Test
    public void clicksAddUpAndClearAllResetsCountTimeAndDelayedFlag() {
        SharePrefStore store = SharePrefStore.getInstance();
        // The starting count is read first because the store may already hold clicks.
        long count = store.getClickNumber();
        store.increaseClick(1000L);
        store.increaseClick(2000L);
        store.setClickDelayed(false);
        assertEquals(count + 2, store.getClickNumber());
        // The latest time is the last value passed, not a sum.
        assertEquals(2000L, store.getClickLatest());
        assertFalse(store.asClickDelayed());

        store.clearAll();
        assertEquals(0L, store.getClickNumber());
        assertEquals(0L, store.getClickLatest());
        // After clearAll the delayed flag reads true, so true is its default.
        assertTrue(store.asClickDelayed());
    }
}

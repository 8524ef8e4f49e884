/*
 * Helpers that read the current time and format a Date with one fixed pattern in the default
 * locale.
 */
package com.cylelix.apps.admob.android.utils;

import android.support.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    /**
     * Uses a 12-hour clock with an AM/PM marker, so hour 14 prints as 02 followed by the locale's
     * PM text.
     */
    public static final String PATTERN_DATE_SHORT = "dd/MM/yyyy hh:mm a";

    public static long getTimeInMillis() {
        return getTimeInMillis(Locale.getDefault());
    }

    /**
     * The locale only selects the calendar; the returned milliseconds are the same current instant
     * for any locale.
     */
    public static long getTimeInMillis(Locale locale) {
        Calendar calendar = Calendar.getInstance(locale);
        return calendar.getTimeInMillis();
    }

    public static Calendar getNow() {
        return Calendar.getInstance(Locale.getDefault());
    }

    public static Date getDateInMillis(long value) {
        Calendar calendar = Calendar.getInstance();
        // Zero or negative values keep the current time rather than the epoch.
        if (value > 0) {
            calendar.setTimeInMillis(value);
        }
        return calendar.getTime();
    }

    public static String printDateSort(@NonNull Date date) {
        return formatDateShort(date);
    }

    private static String formatDateShort(@NonNull Date date) {
        return formatToDate(date, PATTERN_DATE_SHORT, Locale.getDefault());
    }

    /**
     * Returns an empty string if building the formatter or formatting throws.
     */
    private static String formatToDate(@NonNull Date date, @NonNull String pattern, @NonNull Locale locale) {
        String formated = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, locale);
            formated = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return formated;
    }
}

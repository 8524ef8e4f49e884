/*
 * Null-tolerant string helpers for emptiness checks, underlining and whitespace cleanup.
 */
package com.cylelix.apps.admob.android.utils;

import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;

public class StringUtils {
    public static boolean isNullOrEmpty(@Nullable CharSequence sequence) {
        return sequence == null || sequence.length() == 0;
    }

    /**
     * Returns null for null input or on failure; otherwise the whole string is underlined.
     */
    public static Spannable applyUnderline(String s) {
        Spannable sp = null;
        if (s != null) {
            try {
                sp = new SpannableString(s);
                sp.setSpan(new UnderlineSpan(), 0, sp.length(), 0);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return sp;
    }

    public static String replaceSpace(String ss, String defaultStr) {
        if (ss == null) {
            return defaultStr;
        }

        String result = null;
        try {
            // Removes every whitespace run, tabs and newlines included, so "a  b c" becomes "abc".
            result = ss.replaceAll("\\s+", "");
        } catch (Exception ex) {
            ex.printStackTrace();
            result = defaultStr;
        }

        return result;
    }

    public static String removeDuplicateSpace(String ss, String defaultStr) {
        if (ss == null) {
            return defaultStr;
        }

        String result = null;
        try {
            // Each whitespace run becomes one space, so "a   b" becomes "a b"; leading and
            // trailing runs stay as single spaces rather than being trimmed.
            result = ss.replaceAll("\\s+", " ");
        } catch (Exception ex) {
            ex.printStackTrace();
            result = defaultStr;
        }

        return result;
    }

    /**
     * Unlike isNullOrEmpty, an empty sequence counts as not null.
     */
    public static boolean isNull(@Nullable CharSequence sequence) {
        return sequence == null;
    }
}

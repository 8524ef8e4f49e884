/*
 * Null-tolerant view helpers for clickability, focus and text-driven visibility.
 */
package com.cylelix.apps.admob.android.utils;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class ViewUtil {
    public static void setClickable(View v, boolean enable) {
        if (v != null) {
            v.setClickable(enable);
        }
    }

    public static void setClickable(View v, final boolean enable, long delay) {
        if (v == null) {
            return;
        } else if (delay > 0) {
            // The posted task holds only a weak reference, so a pending delay does not keep the
            // view alive; if the view is collected first, the change is skipped.
            final WeakReference<View> weakReference = new WeakReference<View>(v);
            weakReference.get().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (weakReference.get() != null) {
                        weakReference.get().setClickable(enable);
                    }
                }
            }, delay);
        } else {
            // A zero or negative delay applies the change at once.
            v.setClickable(enable);
        }
    }

    public static void requestFocus(EditText editText) {
        if (editText != null) {
            editText.requestFocus();
            // Puts the cursor after the last character.
            editText.setSelection(editText.getText().length());
        }
    }

    public static void setVisible(TextView textView) {
        if (textView != null) {
            // Visible only when the text is non-empty; the visibility is set only when it differs
            // from the current one.
            int to = (textView.getText().length() > 0) ? View.VISIBLE : View.GONE;
            if (to != textView.getVisibility()) {
                textView.setVisibility(to);
            }
        }
    }
}

/*
 * Base activity that installs an optional layout toolbar as the support action bar and shows the
 * title and subtitle in two text views inside it instead of the action bar's own title.
 */
package com.cylelix.apps.admob.android.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.cylelix.apps.admob.android.R;
import com.cylelix.apps.admob.android.utils.StringUtils;

public class BaseActivity extends AppCompatActivity {
    @Nullable
    protected Toolbar toolbar = null;
    @Nullable
    protected TextView toolbarTitle = null;

    @Nullable
    protected TextView toolbarSubTitle = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Call after the content view is set, since it looks the views up in the current layout; with
     * no toolbar view it returns early and leaves all three fields null.
     */
    protected void applyToolbarSettings() {
        toolbar = findViewById(R.id.toolbar);
        if (toolbar == null) {
            return;
        }
        toolbarTitle = findViewById(android.R.id.text1);
        toolbarSubTitle = findViewById(android.R.id.text2);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // show the activity title, if any
            CharSequence title = actionBar.getTitle();
            actionBar.setDisplayHomeAsUpEnabled(false);
            // The built-in title is hidden, and its current text is copied into the custom title
            // view.
            actionBar.setDisplayShowTitleEnabled(false);
            changeToolbarTitle(title);
        }
    }

    /**
     * Does nothing when no title view was found, including before applyToolbarSettings runs.
     */
    protected void changeToolbarTitle(@Nullable CharSequence title) {
        if (toolbarTitle != null) {
            toolbarTitle.setText(title);
        }
    }

    protected void changeToolbarSubTitle(@Nullable CharSequence title) {
        if (toolbarSubTitle != null) {
            toolbarSubTitle.setText(title);
            // A null or empty subtitle hides the view so it takes no space.
            toolbarSubTitle.setVisibility(StringUtils.isNullOrEmpty(title) ? View.GONE : View.VISIBLE);
        }
    }
}

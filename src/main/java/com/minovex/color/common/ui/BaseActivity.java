package com.minovex.color.common.ui;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's activities; each subclass sets its own content view.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Shows the title in the action bar; screens without one keep it only as the window title.
     */
    public void showTitle(String title) {
        setTitle(title);
        // Null when the theme has no action bar. In that case only the window title from setTitle
        // applies.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }
}

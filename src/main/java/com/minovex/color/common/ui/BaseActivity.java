package com.minovex.color.common.ui;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Base for the app's activities; its fragments set the screen title through showTitle.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Screens without an action bar (the full-screen ones) show no title.
     */
    public void showTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }
}

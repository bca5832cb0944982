/*
 * Hosts the settings screen. It sets the layout, installs the layout's toolbar as the action bar
 * with the settings title, and records a settings page-view analytics event each time the activity
 * is created.
 */
package com.minovex.color.ui.setting;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.minovex.color.common.model.AnalyzeEventManager;
import com.minovex.color.common.ui.BaseActivity;
import com.minovex.color.helper2.AnalyticsTracker;

/**
 * Settings.
 */

public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_toolbar);
        toolbar.setTitle(R.string.setting);
        setSupportActionBar(toolbar);
        AnalyticsTracker.trackEventWithParams(AnalyzeEventManager.SETTINGS_PV, null,null);
    }
}

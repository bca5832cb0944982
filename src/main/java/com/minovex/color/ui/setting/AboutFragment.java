/*
 * Shows the about screen. It inflates the layout and sets the title; once the view exists, it
 * fills in the app name and a version line.
 */
package com.minovex.color.ui.setting;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minovex.color.App;
import com.minovex.color.common.ui.BaseFragment;
import com.minovex.library.base.ViewUtils;

public class AboutFragment extends BaseFragment {
    /**
     * Assigned in onCreateView; showAppInfo looks up its text views here, so it must run after
     * that.
     */
    private View rootView;

    public AboutFragment() {
        // Required empty public constructor
    }


    public static AboutFragment newInstance() {
        return new AboutFragment();
    }
    private void showAppInfo() {
        TextView nameTextView = (TextView) ViewUtils.findView(rootView, R.id.tv_name_about);
        TextView versionTextView = (TextView) ViewUtils.findView(rootView, R.id.tv_version_about);
        nameTextView.setText(R.string.app_name);
        // The version name is formatted into version_name, then the build label gets the version
        // code appended, e.g. the label followed by 42. The two parts are joined with no
        // separator.
        String version = getString(R.string.version_name, App.getVersionName());
        String versionCode = getString(R.string.version_Build);
        versionCode += App.getVersionCode();
        versionTextView.setText(version + versionCode);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_about, container, false);
        showTitle(getString(R.string.setting_title_3));
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Runs after onCreateView, so rootView is already set when showAppInfo reads it.
        showAppInfo();
    }
}

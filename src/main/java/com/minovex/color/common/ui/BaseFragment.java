/*
 * Base for the app's fragments. On create it logs a screen view named after the concrete class.
 * While attached it keeps the context as a FragmentHost when the context implements that
 * interface. Each visibility-hint change becomes a call to onUserVisible or onUserInvisible. The
 * host activities send key presses through handleKeyDown, which returns false here so the activity
 * falls back to its own handling.
 */
package com.minovex.color.common.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.minovex.common.analyze.Analyze;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.reflect.Field;

public class BaseFragment extends Fragment {

    public interface FragmentHost {
    }

    private FragmentHost host;

    /**
     * Requires the hosting activity to be a BaseActivity; when the fragment is detached,
     * getActivity returns null and nothing happens.
     */
    public void showTitle(String title) {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            activity.showTitle(title);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentHost) {
            // A context that does not implement FragmentHost leaves host null, so host may be null
            // even while attached.
            this.host = (FragmentHost) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analyze.screenView(getClass().getName());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the activity after detaching.
        this.host = null;
        // Drop the child fragment manager so a re-attached fragment does not reuse a stale one
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            // Reflection failures are sent to Bugly as caught exceptions instead of being thrown,
            // so detaching still completes.
            CrashReport.postCatchedException(new Throwable("Horoscope reporter(NoSuchFieldException) : " + e.toString()));

        } catch (IllegalAccessException e) {
            CrashReport.postCatchedException(new Throwable("Horoscope reporter(IllegalAccessException) : " + e.toString()));

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back after super stores it and calls exactly one hook on every call, even
        // when the value has not changed.
        if (getUserVisibleHint()) {
            onUserVisible();
        } else {
            onUserInvisible();
        }
    }

    protected void onUserInvisible(){
    }

    protected void onUserVisible(){
    }

    /**
     * Subclasses return true to consume the key; false lets the activity run its default handling.
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}

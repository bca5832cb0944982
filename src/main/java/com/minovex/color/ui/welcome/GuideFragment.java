/*
 * Runs the first-run guide screen: onCreateView builds a ViewPager backed by GuidePagerAdapter
 * with a dot indicator and logs a screen view, and handleKeyDown holds back the back key until the
 * last page. Leaving from the last page sets the key_new_user_guide preference, which
 * SplashActivity.goToHome reads to skip the guide on later launches, then opens MainActivity and
 * finishes the host activity.
 */
package com.minovex.color.ui.welcome;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.minovex.color.common.model.AnalyzeEventManager;
import com.minovex.color.common.ui.BaseFragment;
import com.minovex.color.helper2.AnalyticsTracker;
import com.minovex.color.download.DensityUtils;
import com.minovex.color.download.PrefsHelper;
import com.minovex.color.ui.main.MainActivity;

import me.relex.circleindicator.CircleIndicator;

public class GuideFragment extends BaseFragment {

    public static GuideFragment newInstance() {
        GuideFragment fragment = new GuideFragment();
        return fragment;
    }

    private ViewPager viewPager;
    private View rootView;

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is swallowed until the last guide page is reached
            if (viewPager.getCurrentItem() != viewPager.getAdapter().getCount() - 1) {
                // With the adapter's four pages the last index is 3, so back on pages 0 to 2 is
                // consumed and does nothing.
                return true;
            }

            PrefsHelper.putBoolean("key_new_user_guide", true);

            Intent intent = new Intent(getActivity(), MainActivity.class);
            this.startActivity(intent);
            getActivity().finish();
        }
        // Also reached from the last page, so after MainActivity is started the key is still
        // passed to the base class.
        return super.handleKeyDown(keyCode, event);
    }

    public GuideFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_guide, container, false);

        viewPager = rootView.findViewById(R.id.viewPager);
        // A limit of four keeps all four pages alive from any position, so swiping back never
        // rebuilds a page.
        viewPager.setOffscreenPageLimit(4);
        CircleIndicator indicator = rootView.findViewById(R.id.indicator);
        int dp10 = DensityUtils.dp2px(getContext(), 10.0F);
        indicator.configureIndicator(dp10, dp10, -1,
                R.animator.scale_with_alpha, 0,
                R.drawable.banner_selected_radius, R.drawable.banner_unselected_radius);
        viewPager.setAdapter(new GuidePagerAdapter(getChildFragmentManager()));
        // Bound after setAdapter so the indicator can read the page count.
        indicator.setViewPager(viewPager);

        AnalyticsTracker.trackScreen(AnalyzeEventManager.WELCOME_GUIDE_UV);
        return rootView;
    }

}

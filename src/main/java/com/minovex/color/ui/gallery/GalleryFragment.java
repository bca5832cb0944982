/*
 * Hosts the gallery tab: a toolbar with a settings shortcut, and a ViewPager linked to a
 * fixed-mode TabLayout. The pages come from GalleryPagerAdapter on the child fragment manager. The
 * pager adapter is created in onCreateView but attached only the first time the tab becomes
 * visible. Each page selection, and each time the tab becomes visible, logs a page-view and a
 * unique-view analytics event for the current page. Key presses go to the current page's child
 * fragment first, then to the base fragment.
 */
package com.minovex.color.ui.gallery;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.minovex.color.helper.UiUtils;
import com.minovex.color.helper2.AnalyticsTracker;
import com.minovex.color.common.model.AnalyzeEventManager;
import com.minovex.color.common.ui.BaseFragment;
import com.minovex.color.ui.setting.SettingActivity;
import com.minovex.library.base.ViewUtils;

import java.util.List;

public class GalleryFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    private GalleryPagerAdapter pagerAdapter;
    private ViewPager viewPager;


    /**
     * Casts the host activity to AppCompatActivity to install the toolbar, so the fragment must
     * live in one. The image button opens SettingActivity and is aligned to the start of the
     * layout.
     */
    private void initToolbar(ViewGroup viewGroup) {
        Toolbar toolbar = (Toolbar) viewGroup.findViewById(R.id.activity_toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(R.string.tab_text5);
        ImageView img = (ImageView) viewGroup.findViewById(R.id.img);
        img.setOnClickListener(v -> startActivity(new Intent(getContext(), SettingActivity.class)));
        UiUtils.alignLayoutToStart(img);
    }

    public static GalleryFragment newInstance() {
        GalleryFragment fragment = new GalleryFragment();
        Bundle arguments = new Bundle();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected void onUserVisible() {
        // The adapter is attached lazily on the first visible call; later calls keep it and only
        // log.
        if (viewPager.getAdapter() == null) {
            viewPager.setAdapter(pagerAdapter);
        }
        // Logs the page that is current whenever the tab becomes visible, not only after a swipe.
        onPageSelected(viewPager.getCurrentItem());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.fragment_gallery, container, false);
        viewPager = (ViewPager) ViewUtils.findView(rootView, R.id.viewPager);
        pagerAdapter = new GalleryPagerAdapter(getChildFragmentManager());
        // A limit of 2 keeps up to two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(this);

        TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tabs_title_common_activity);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setVisibility(View.VISIBLE);

        initToolbar(rootView);
        return rootView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The arrays are indexed by the page position: 0 logs the outstanding events, 1 the all
        // events and 2 the follow events. A position of 3 or more would go past the arrays.
        String[] pvEvents = {AnalyzeEventManager.GALLERY_OUTSTANDING_PV, AnalyzeEventManager.GALLERY_ALL_PV, AnalyzeEventManager.GALLERY_FOLLOW_PV};
        String[] uvEvents = {AnalyzeEventManager.GALLERY_OUTSTANDING_UV, AnalyzeEventManager.GALLERY_ALL_UV, AnalyzeEventManager.GALLERY_FOLLOW_UV};
        AnalyticsTracker.trackEventWithParams(pvEvents[position], null, null);
        AnalyticsTracker.trackEventWithParams(uvEvents[position], null, null);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        int cur = viewPager.getCurrentItem();
        // Uses the pager's current index to pick from the child fragment list and casts that entry
        // to BaseFragment. The size check covers a list shorter than the index.
        if (fragments != null && cur < fragments.size() && ((BaseFragment) fragments.get(cur)).handleKeyDown(keyCode, event)) {
            return true;
        }
        return super.handleKeyDown(keyCode, event);
    }
}

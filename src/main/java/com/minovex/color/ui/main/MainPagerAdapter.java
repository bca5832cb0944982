/*
 * Supplies the five main tabs. The position constants, the titles array and the switch in getItem
 * must keep the same order, because the count and the page titles come from titles. The fragment
 * the pager marks as primary is remembered so the activity can pass key events to it.
 */
package com.minovex.color.ui.main;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.minovex.color.ui.course.CourseFragment;
import com.minovex.color.ui.gallery.GalleryFragment;
import com.minovex.color.ui.home.HomeFragment;
import com.minovex.color.ui.my.MyWorkFragment;
import com.minovex.color.ui.pages.PagesFragment;

/**
 * The main screen's tabs, in page order; the pager hands each one its user-visible hint.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    /**
     * Positions double as indexes into titles and as pager item numbers.
     */
    static final int TAB_HOME = 0;
    static final int TAB_PAGES = 1;
    static final int TAB_GALLERY = 2;
    static final int TAB_COURSE = 3;
    static final int TAB_MY_WORK = 4;

    private final String[] titles;
    private Fragment currentTab;

    public MainPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        // Order here follows the tab positions, not the resource names: the gallery tab at index 2
        // uses tab_text5.
        titles = new String[]{context.getString(R.string.tab_text1), context.getString(R.string.tab_text2),
                context.getString(R.string.tab_text5), context.getString(R.string.tab_text3),
                context.getString(R.string.tab_text4)};
    }

    @Override
    public Fragment getItem(int position) {
        // Only home and pages receive their title; any position past TAB_COURSE, including
        // TAB_MY_WORK, falls to the default.
        switch (position) {
            case TAB_HOME:
                return HomeFragment.newInstance(titles[position]);
            case TAB_PAGES:
                return PagesFragment.newInstance(titles[position]);
            case TAB_GALLERY:
                return GalleryFragment.newInstance();
            case TAB_COURSE:
                return new CourseFragment();
            default:
                return MyWorkFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        // Five, the length of titles.
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The pager calls this for the current page on its updates, so currentTab follows the
        // selected tab.
        currentTab = (Fragment) object;
    }

    /**
     * The tab on screen, or null before the pager's first layout.
     */
    Fragment getCurrentTab() {
        return currentTab;
    }
}

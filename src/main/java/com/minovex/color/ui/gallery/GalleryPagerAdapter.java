/*
 * Supplies the three gallery tabs, creating a GalleryListFragment for each position 0 to 2 and
 * titling it from tabTitles. It returns no saved state and reports every page as POSITION_NONE, so
 * a data-set change makes the pager recreate all its fragments.
 */
package com.minovex.color.ui.gallery;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.minovex.color.App;

public class GalleryPagerAdapter extends FragmentStatePagerAdapter {

    private int[] tabTitles = {R.string.gallery_tab_outstanding, R.string.gallery_tab_all, R.string.mywork_following};

    public GalleryPagerAdapter(FragmentManager fm) {
        super(fm);
    }


    @Override
    public Fragment getItem(int position) {
        return GalleryListFragment.newInstance(position);
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return App.appContext.getString(tabTitles[position]);
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}

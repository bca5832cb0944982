/*
 * Supplies the three profile tabs (creations, favorites and published), each built fresh by its
 * newInstance and titled from a string resource.
 */
package com.minovex.color.ui.my;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.minovex.color.App;

public class MyWorkPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * This array's length sets the page count, so each entry needs a matching case in getItem.
     */
    private int[] titles = new int[]{
            R.string.mywork_tab_text1,
            R.string.mywork_tab_text2,
            R.string.gallery_tab_published,
    };

    public MyWorkPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return MyCreationFragment.newInstance();
            case 1:
                return MyFavoritesFragment.newInstance();
            case 2:
                return MyPublishedFragment.newInstance();
        }
        return null;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager treat every page as removed when the data set changes,
        // so all pages are rebuilt.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return App.appContext.getString(titles[position]);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Parcelable saveState() {
        // Returning null means no fragment state is saved through this adapter.
        return null;
    }
}

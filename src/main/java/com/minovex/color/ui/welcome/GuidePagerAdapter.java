/*
 * Supplies the guide pages, one fragment per drawable in pageImages: the last drawable gets a
 * GuideSubscriptionFragment and every earlier one a plain GuideImageFragment.
 */
package com.minovex.color.ui.welcome;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class GuidePagerAdapter extends FragmentStatePagerAdapter {

    private int[] pageImages = {
            R.drawable.bg_guide1,
            R.drawable.bg_guide2,
            R.drawable.bg_guide3,
            R.drawable.bg_guide4,
    };

    public GuidePagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        return pageImages.length;
    }

    /**
     * With four images, position 3 equals 4 - 1 and yields the subscription page showing
     * bg_guide4, while positions 0 to 2 yield image pages.
     */
    @Override
    public Fragment getItem(int position) {
        // The last page offers the subscription
        return position == pageImages.length - 1 ? GuideSubscriptionFragment.newInstance(pageImages[position]) : GuideImageFragment.newInstance(pageImages[position]);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

}

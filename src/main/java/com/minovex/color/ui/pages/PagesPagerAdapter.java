/*
 * Supplies one page per category to the pages ViewPager, using state-saving fragments. Free, new,
 * hot and featured categories get a picture grid, and every other category gets a book page. Each
 * book page's fragment is remembered by position through a soft reference, so the hosting screen
 * can reach it while it is alive.
 */
package com.minovex.color.ui.pages;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.minovex.color.common.ui.BaseLoadDataFragment;
import com.minovex.color.model.pages.Category;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PagesPagerAdapter extends FragmentStatePagerAdapter {

  private Map<Integer, SoftReference<PagesBookFragment>> bookFragmentRefs = new HashMap<>();

  private List<Category> categories = new ArrayList<>();

  public PagesPagerAdapter(FragmentManager fm) {
    super(fm);
  }

  public void setCategories(List<Category> categories) {
    // A null list is ignored, keeping the previous categories.
    if (categories != null) {
      this.categories = categories;
    }
  }

  public Map<Integer, SoftReference<PagesBookFragment>> getBookFragmentRefs() {
    return bookFragmentRefs;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    super.destroyItem(container, position, object);
    // Dropping the entry on destroy stops a stale fragment from being reached for that position.
    bookFragmentRefs.remove(position);
  }

  @Override
  public int getCount() {
    return categories.size();
  }

  @Override
  public Fragment getItem(int position) {
    Category category = categories.get(position);
    BaseLoadDataFragment fragment;
    if (category.isFree() || category.isNew() || category.isHot() || category.isFeature()) {
      fragment = PagesImageFragment.newInstance(categories.get(position));
    } else {
      fragment = PagesBookFragment.newInstance(categories.get(position));
    }

    if (fragment instanceof PagesBookFragment) {
      // Soft references let memory pressure reclaim the fragment, so callers must check get() for
      // null.
      bookFragmentRefs.put(position, new SoftReference<>((PagesBookFragment) fragment));
    }
    return fragment;
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return categories.get(position).getName();
  }

  public List<Category> getCategories() {
    return categories;
  }

  public Category getCategory(int index) {
    return categories.get(index);
  }
}

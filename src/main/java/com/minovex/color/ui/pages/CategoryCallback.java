/*
 * Fills PagesFragment's category pager from each partial response, cached or not, redraws it and
 * marks loading as finished. When the request ends in success or error, the load state is reset
 * again.
 */
package com.minovex.color.ui.pages;

import com.minovex.color.network2.BaseRequest;
import com.minovex.color.model.pages.CategoryList;
import com.minovex.color.download.ContextUtils;

class CategoryCallback implements BaseRequest.RequestCallback {
  final PagesFragment fragment;

  CategoryCallback(PagesFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onPartial(boolean fromCache, String content) {//缓存也更新
    if (!ContextUtils.isFragmentActive(fragment)) {
      return;
    }
    CategoryList categoryList = CategoryList.parseJson(content);
    fragment.pagerAdapter.setCategories(categoryList.getCategoryList());
    fragment.pagerAdapter.notifyDataSetChanged();
    fragment.resetLoadState(false);
  }

  @Override
  public void onSuccess(String content) {
    if (!ContextUtils.isFragmentActive(fragment)) {
      return;
    }
    // A count of zero or less means no categories arrived from cache or network, so the empty
    // state is requested.
    fragment.resetLoadState(fragment.pagerAdapter.getCount() <= 0);
  }

  @Override
  public void onError(String msg) {
    if (!ContextUtils.isFragmentActive(fragment)) {
      return;
    }
    fragment.resetLoadState(fragment.pagerAdapter.getCount() <= 0);
  }
}

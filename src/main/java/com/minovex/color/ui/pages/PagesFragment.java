/*
 * Hosts the pages screen: a tabbed ViewPager with one page per category. The category list is
 * fetched through CategoryListManager when loading starts, with this fragment handed to a
 * CategoryCallback. The pager adapter only exists once the content view is created, so the
 * EventBus handlers registered in onCreate check it before acting. Book and category click events
 * switch tabs without animation; page changes log analytics and, for non-VIP users, request an ad.
 * Key presses go to the visible child page first.
 */
package com.minovex.color.ui.pages;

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

import com.minovex.color.App;
import com.minovex.color.common.model.AnalyzeEventManager;
import com.minovex.color.common.ui.BaseFragment;
import com.minovex.color.common.ui.BaseLoadDataFragment;
import com.minovex.color.helper.UiUtils;
import com.minovex.color.message.BookHolder;
import com.minovex.color.message.StringHolder;
import com.minovex.color.model.pages.Category;
import com.minovex.color.model.pages.CategoryListManager;
import com.minovex.color.model.user.User;
import com.minovex.color.helper2.AnalyticsTracker;
import com.minovex.color.ui.setting.RateUsDialogFragment;
import com.minovex.color.ui.setting.SettingActivity;
import com.minovex.library.ads.AdsManager;
import com.minovex.library.base.ViewUtils;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PagesFragment extends BaseLoadDataFragment implements ViewPager.OnPageChangeListener {

  private ViewPager viewPager;
  PagesPagerAdapter pagerAdapter;

  /**
   * Created lazily on the first load and reused on later reloads.
   */
  private CategoryListManager categoryListManager;

  /**
   * Consumed on the next resume, which resets it before showing the rate-us dialog, so the dialog
   * appears once each time the flag is set.
   */
  private boolean shouldShowRateUs;

  public static PagesFragment newInstance(String title) {
    PagesFragment fragment = new PagesFragment();
    Bundle bundle = new Bundle();
    bundle.putString("title", title);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  protected void onLoadStart() {
    if (categoryListManager == null) {
      categoryListManager = new CategoryListManager();
    }

    categoryListManager.getCategoryList(new CategoryCallback(this));
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onBookClickEvent(BookHolder holder) {
    if (pagerAdapter != null) {

      // Stays -1 when no category id matches the book's category id, and then nothing changes.
      int categoryIndex = -1;
      List<Category> categories = pagerAdapter.getCategories();
      if (categories != null) {
        for (int i = 0; i < categories.size(); i++) {
          if (categories.get(i).getId().equals(holder.book.getCategoryId())) {
            categoryIndex = i;
            break;
          }
        }
      }
      if (categoryIndex >= 0) {
        Map<Integer, SoftReference<PagesBookFragment>> map = pagerAdapter.getBookFragmentRefs();
        PagesBookFragment fragment;
        // The page fragment is reached through the soft reference the pager adapter keeps per
        // position; if it was never created, was destroyed or was reclaimed, the book is stored on
        // the Category instead.
        if (map.get(categoryIndex) != null && (fragment = map.get(categoryIndex).get()) != null) {
          fragment.setupIndicator().setBook(holder.book);
          fragment.scrollToBook();
        } else {
          pagerAdapter.getCategories().get(categoryIndex).setBook(holder.book);
        }
        // false jumps straight to the tab without a scroll animation.
        viewPager.setCurrentItem(categoryIndex, false);
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onCategoryClickEvent(StringHolder holder) {
    // Like the book handler, an event arriving before the content view is created is ignored.
    List<Category> categories = pagerAdapter != null ? pagerAdapter.getCategories() : null;
    if (categories != null) {
      int index = -1;
      for (int i = 0; i < categories.size(); i++) {
        Category category = categories.get(i);
        if (category.getId().equals(holder.value)) {
          index = i;
          break;
        }
      }
      viewPager.setCurrentItem(index, false);
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registered for the whole fragment lifetime, from onCreate to onDestroy, not just while the
    // view exists.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public void onPageSelected(int position) {
    // Both events carry the selected category's id; VIP users skip the ad request.
    AnalyticsTracker.trackAction(AnalyzeEventManager.EVENT_TYPE_CLICK_CATEGORY, pagerAdapter.getCategory(position).getId());
    AnalyticsTracker.trackEventWithParams(AnalyzeEventManager.PAGES_SWITCH_CATEGORY, AnalyzeEventManager.KEY_TYPE, pagerAdapter.getCategory(position).getId());
    if (!User.isVip()) {
      AnalyticsTracker.trackAction(AnalyzeEventManager.EVENT_TYPE_TRIGGER_AD, "ad_pages_switch");
      AdsManager.attachAdView(App.appContext, "pagesSwitch");
    }
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }

  @Override
  public void onResume() {
    super.onResume();
    if (shouldShowRateUs) {
      shouldShowRateUs = false;
      RateUsDialogFragment.show(getFragmentManager());
    }
  }

  @Override
  protected View createContentView(LayoutInflater inflater, ViewGroup container) {
    ViewGroup inflatedView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.fragment_pages, container, false);

    viewPager = (ViewPager) ViewUtils.findView(inflatedView, R.id.view_page_common_activity);
    // Keeps three pages on each side of the current one alive, so nearby category pages are not
    // rebuilt when swiping between them.
    viewPager.setOffscreenPageLimit(3);
    // Built with the child fragment manager, so the category pages belong to this fragment rather
    // than to the activity.
    pagerAdapter = new PagesPagerAdapter(this.getChildFragmentManager());
    viewPager.addOnPageChangeListener(this);
    viewPager.setAdapter(pagerAdapter);
    TabLayout tabLayout = (TabLayout) inflatedView.findViewById(R.id.tabs_title_common_activity);
    tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    // Tab labels come from the adapter's getPageTitle, which returns each category's name.
    tabLayout.setupWithViewPager(viewPager);

    tabLayout.setVisibility(View.VISIBLE);

    setupToolbar(inflatedView);
    return inflatedView;
  }

  private void setupToolbar(ViewGroup rootView) {
    Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.activity_toolbar);
    ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

    TextView textView = (TextView) toolbar.findViewById(R.id.toolbar_title);
    textView.setText(R.string.tab_text2);

    ImageView imageView = (ImageView) rootView.findViewById(R.id.img);
    // The start-aligned image opens the settings screen.
    imageView.setOnClickListener(v -> startActivity(new Intent(getContext(), SettingActivity.class)));

    UiUtils.alignLayoutToStart(imageView);
  }

  @Override
  public boolean handleKeyDown(int keyCode, KeyEvent event) {
    // Takes the child at the pager's current index from the child fragment manager's list and asks
    // it first; if the list is shorter or the child declines, the base handler decides.
    List<Fragment> fragments = getChildFragmentManager().getFragments();
    int currentItem = viewPager.getCurrentItem();
    boolean handled = false;
    if (fragments != null && currentItem < fragments.size()) {
      // Every child at that index must be a BaseFragment, or this cast throws.
      BaseFragment fragment = (BaseFragment) fragments.get(currentItem);
      handled = fragment.handleKeyDown(keyCode, event);
    }
    return handled || super.handleKeyDown(keyCode, event);
  }
}

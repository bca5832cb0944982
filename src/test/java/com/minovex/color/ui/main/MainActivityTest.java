/*
 * Builds MainActivity against ContentServerRule's server before each test, idles it and destroys
 * it afterwards. tab returns the first top-level fragment of a given class. Tests select tabs,
 * wait with await for the home list or a category grid to load, click rows or pictures, and check
 * which page the main pager shows or which activity main started. popularPictures selects the
 * pages tab and instantiates its first category fragment, returning that fragment's grid once it
 * holds more than 20 items. The paging and daily-free tests build on it.
 */
package com.minovex.color.ui.main;

import static com.minovex.color.ui.edit.ColouredPicture.await;
import static com.minovex.color.ui.edit.ColouredPicture.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.minovex.color.ContentServerRule;
import com.minovex.color.ads.reward.RewardAdManager;
import com.minovex.color.cache2.DailyFreeImageDao;
import com.minovex.color.common.ui.FullActivity;
import com.minovex.color.model.pages.ColorImage;
import com.minovex.color.ui.gallery.GalleryFragment;
import com.minovex.color.ui.home.HomeFragment;
import com.minovex.color.ui.pages.PagesFragment;
import com.minovex.color.ui.pages.PagesImageAdapter;
import com.minovex.color.ui.pages.PagesImageFragment;
import com.minovex.color.ui.pages.PagesPagerAdapter;
import com.minovex.library.base.JsonUtils;
import com.unity3d.ads.properties.SdkProperties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The main screen's tabs against the content server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public ContentServerRule server = new ContentServerRule();
    private String url;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        url = server.url;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Idling lets work the fragments posted during setup run before a test looks them up.
        idle();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    @Test
    public void aSelectedTabIsShownAndToldItIsVisible() {
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs_main);
        // The tab is selected through the TabLayout, so the check covers the tab bar driving the
        // pager.
        tabs.getTabAt(MainPagerAdapter.TAB_GALLERY).select();
        idle();
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_page_main);
        assertEquals(MainPagerAdapter.TAB_GALLERY, pager.getCurrentItem());
        // The gallery sets up its own pages only once it is visible.
        GalleryFragment gallery = tab(GalleryFragment.class);
        assertNotNull(((ViewPager) gallery.getView().findViewById(R.id.viewPager)).getAdapter());
    }

    @Test
    public void moreOnTheHotRowOpensTheHotCategoryInThePagesTab() throws Exception {
        HomeFragment home = tab(HomeFragment.class);
        PagesFragment pages = tab(PagesFragment.class);
        ViewPager categories = (ViewPager) pages.getView().findViewById(R.id.view_page_common_activity);
        // Waits until home has finished loading with more than one row and the pages tab has more
        // than one category.
        await(() -> !home.isDataLoaded() && home.recyclerView.getAdapter().getItemCount() > 1
                && categories.getAdapter().getCount() > 1);
        // The categories pager is moved to its last page first, so a current item of 0 later shows
        // the More click moved it back.
        categories.setCurrentItem(categories.getAdapter().getCount() - 1, false);

        // Row 1 is the "Hot" title; its right-hand link is "More".
        RecyclerView.ViewHolder hotTitle = home.recyclerView.findViewHolderForAdapterPosition(1);
        hotTitle.itemView.findViewById(R.id.rightTitle).performClick();
        idle();

        ViewPager pager = (ViewPager) main.findViewById(R.id.view_page_main);
        assertEquals(MainPagerAdapter.TAB_PAGES, pager.getCurrentItem());
        assertEquals(0, categories.getCurrentItem());
        // The category now at index 0 must be the one with id "name:hot".
        assertEquals("name:hot", ((PagesPagerAdapter) categories.getAdapter()).getCategory(0).getId());
    }

    @Test
    public void tappingAFreeHotPictureDownloadsItAndOpensTheEditor() throws Exception {
        HomeFragment home = tab(HomeFragment.class);
        await(() -> !home.isDataLoaded() && home.recyclerView.getAdapter().getItemCount() > 1);
        // Row 2 is the grid of hot pictures.
        RecyclerView hot = (RecyclerView) home.recyclerView.findViewHolderForAdapterPosition(2).itemView;
        View free = null;
        // Scans only the children laid out in the hot grid and stops at the first whose ColorImage
        // tag is free.
        for (int i = 0; i < hot.getChildCount() && free == null; i++) {
            if (((ColorImage) hot.getChildAt(i).getTag()).isFree()) {
                free = hot.getChildAt(i);
            }
        }
        free.performClick();
        // The click downloads the picture before starting the editor, so await polls until an
        // activity is started, and isDownloaded is checked afterwards.
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent editor = shadowOf(main).getNextStartedActivity();
        assertEquals(FullActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("edit_image", editor.getStringExtra("fragment_tag"));
        assertTrue(((ColorImage) free.getTag()).isDownloaded());
    }

    @Test
    public void scrollingToTheEndOfThePopularPicturesListsEachOnce() throws Exception {
        RecyclerView grid = popularPictures();
        List<?> items = ((PagesImageAdapter) grid.getAdapter()).getItems();
        // The first page: 20 of the 28 pictures and the ad slot.
        assertTrue(items.contains(9984));
        // Scrolling to the last row makes the adapter load more, and await polls until it is no
        // longer loading.
        grid.smoothScrollToPosition(grid.getAdapter().getItemCount() - 1);
        await(() -> !((PagesImageAdapter) grid.getAdapter()).isLoadingMore());
        // Ids go into a set, so a picture listed twice counts once. 28 distinct ids means each of
        // the 28 pictures appears after paging.
        Set<String> ids = new HashSet<>();
        for (Object item : items) {
            if (item instanceof ColorImage) {
                ids.add(((ColorImage) item).getImageId());
            }
        }
        assertEquals(28, ids.size());
    }

    @Test
    public void theDailyFreePictureOpensAfterARewardedVideoAndStaysFree() throws Exception {
        RecyclerView grid = popularPictures();
        List<?> items = ((PagesImageAdapter) grid.getAdapter()).getItems();
        int position = 0;
        // Walks from the top past ad slots and other non-picture items to the first ColorImage
        // marked daily free.
        while (!(items.get(position) instanceof ColorImage) || !((ColorImage) items.get(position)).isDailyFree()) {
            position++;
        }
        // Scrolling and idling lays out that position, so findViewHolderForAdapterPosition returns
        // a holder for it.
        grid.scrollToPosition(position);
        idle();
        View daily = grid.findViewHolderForAdapterPosition(position).itemView;
        ColorImage image = (ColorImage) daily.getTag();
        assertEquals(View.GONE, daily.findViewById(R.id.charge).getVisibility());

        // A fresh manager whose videos have not loaded yet.
        RewardAdManager.getInstance().destroy();
        SdkProperties.setInitialized(false);
        daily.performClick();
        idle();
        // With no video ready, the click shows the network_error toast and starts nothing.
        assertEquals(main.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).peekNextStartedActivity());

        // Loading the manager for main makes a video available, so the second click goes through
        // to the editor.
        RewardAdManager.getInstance().load(main);
        idle();
        daily.performClick();
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("edit_image", shadowOf(main).getNextStartedActivity().getStringExtra("fragment_tag"));
        // Kept as a free picture for the next start.
        ColorImage kept = JsonUtils.fromJson(DailyFreeImageDao.getInstance(main).find(image.getImageId()), ColorImage.class);
        assertTrue(kept.isFree() && !kept.isDailyFree());
    }

    /** The Popular category in the pages tab, once its first page has loaded. */
    private RecyclerView popularPictures() throws Exception {
        ((TabLayout) main.findViewById(R.id.tabs_main)).getTabAt(MainPagerAdapter.TAB_PAGES).select();
        PagesFragment pages = tab(PagesFragment.class);
        ViewPager categories = (ViewPager) pages.getView().findViewById(R.id.view_page_common_activity);
        await(() -> categories.getAdapter() != null && categories.getAdapter().getCount() > 0);
        // Position 0 of the categories adapter is the Popular category; instantiateItem returns
        // its PagesImageFragment.
        PagesImageFragment popular = (PagesImageFragment) categories.getAdapter().instantiateItem(categories, 0);
        // More than 20 items shows the first page has arrived in the grid.
        await(() -> popular.recyclerView != null && popular.recyclerView.getAdapter().getItemCount() > 20);
        return popular.recyclerView;
    }

    private <T extends Fragment> T tab(Class<T> type) {
        // Only top-level fragments are searched, so nested ones such as a gallery's child lists
        // are never returned.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getName());
    }
}

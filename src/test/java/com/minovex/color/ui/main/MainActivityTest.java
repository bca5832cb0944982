package com.minovex.color.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.minovex.color.ContentServerRule;
import com.minovex.color.common.ui.FullActivity;
import com.minovex.color.model.pages.ColorImage;
import com.minovex.color.ui.gallery.GalleryFragment;
import com.minovex.color.ui.home.HomeFragment;
import com.minovex.color.ui.pages.PagesFragment;
import com.minovex.color.ui.pages.PagesPagerAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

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
        idle();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    @Test
    public void aSelectedTabIsShownAndToldItIsVisible() {
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs_main);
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
        await(() -> !home.isDataLoaded() && home.recyclerView.getAdapter().getItemCount() > 1
                && categories.getAdapter().getCount() > 1);
        categories.setCurrentItem(categories.getAdapter().getCount() - 1, false);

        // Row 1 is the "Hot" title; its right-hand link is "More".
        RecyclerView.ViewHolder hotTitle = home.recyclerView.findViewHolderForAdapterPosition(1);
        hotTitle.itemView.findViewById(R.id.rightTitle).performClick();
        idle();

        ViewPager pager = (ViewPager) main.findViewById(R.id.view_page_main);
        assertEquals(MainPagerAdapter.TAB_PAGES, pager.getCurrentItem());
        assertEquals(0, categories.getCurrentItem());
        assertEquals("name:hot", ((PagesPagerAdapter) categories.getAdapter()).getCategory(0).getId());
    }

    @Test
    public void tappingAFreeHotPictureDownloadsItAndOpensTheEditor() throws Exception {
        HomeFragment home = tab(HomeFragment.class);
        await(() -> !home.isDataLoaded() && home.recyclerView.getAdapter().getItemCount() > 1);
        // Row 2 is the grid of hot pictures.
        RecyclerView hot = (RecyclerView) home.recyclerView.findViewHolderForAdapterPosition(2).itemView;
        View free = null;
        for (int i = 0; i < hot.getChildCount() && free == null; i++) {
            if (((ColorImage) hot.getChildAt(i).getTag()).isFree()) {
                free = hot.getChildAt(i);
            }
        }
        free.performClick();
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent editor = shadowOf(main).getNextStartedActivity();
        assertEquals(FullActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("edit_image", editor.getStringExtra("fragment_tag"));
        assertTrue(((ColorImage) free.getTag()).isDownloaded());
    }

    private <T extends Fragment> T tab(Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getName());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}

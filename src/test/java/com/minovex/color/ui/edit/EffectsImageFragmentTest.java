/*
 * Tests the effects screen that the editor's done button opens on a coloured picture. setUp builds
 * a ColouredPicture, colours it, and builds FullActivity from the intent it returns. shown() reads
 * the bitmap in the image view, and choose(row, position) scrolls one of the nested lists and
 * clicks an item. tearDown clears the config that one test sets and stops the server, so each test
 * starts on a fresh picture and server.
 */
package com.minovex.color.ui.edit;

import static com.minovex.color.ui.edit.ColouredPicture.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import com.minovex.color.cache.LocalDataManager;
import com.minovex.color.common.model.config.CommonConfig;
import com.minovex.color.common.ui.FullActivity;
import com.minovex.color.ui.subscription.SubscriptionActivity;
import com.minovex.library.base.JsonUtils;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The effects screen as the editor's "next" opens it on a coloured picture. Rows: 0 effects,
 * 1 frames, 2 outline colours.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectsImageFragmentTest {
    /**
     * The colour the unfilled background takes in the result.
     */
    private static final int GRAY = 0xFFCCCCCC;

    private ColouredPicture picture;
    private Intent next;
    private FullActivity activity;

    @Before
    public void setUp() throws Exception {
        picture = new ColouredPicture();
        next = picture.colourAndGoToNext();
        activity = Robolectric.buildActivity(FullActivity.class, next).setup().get();
        idle();
    }

    @After
    public void tearDown() {
        // Only the locked-effect test sets a config; resetting it here keeps that config out of
        // later tests.
        LocalDataManager.getInstance().setCommonConfig(null);
        picture.stop();
    }

    @Test
    public void nextOpensTheColouredPicture() {
        assertEquals("effects_image", next.getStringExtra("fragment_tag"));
        Bitmap shown = shown();
        assertEquals(1024, shown.getWidth());
        // 10.24 result pixels per region-map pixel: the filled middle keeps its colour, the
        // unfilled background turns gray.
        assertNotEquals(GRAY, shown.getPixel(517, 517));
        assertNotEquals(0, shown.getPixel(517, 517));
        // Dividing by 10.24, (517,517) is about (50.5,50.5), the centre of INNER; x 36 is about
        // 3.5, the column of BACK.
        assertEquals(GRAY, shown.getPixel(36, 517));
    }

    @Test
    public void effectFrameAndOutlineEachChangeThePicture() {
        Bitmap plain = shown();
        // Each bitmap is compared with the one before, so every step must change what is shown.
        choose(0, 1);
        Bitmap silk = shown();
        assertFalse(silk.sameAs(plain));
        choose(1, 1);
        Bitmap framed = shown();
        assertFalse(framed.sameAs(silk));
        choose(2, 5);
        assertFalse(shown().sameAs(framed));
    }

    @Test
    public void nextKeepsTheEffectFrameAndOutlineInTheSavedPicture() {
        choose(0, 1);
        choose(1, 1);
        choose(2, 5);
        Bitmap finished = shown();
        ((Toolbar) activity.findViewById(R.id.activity_toolbar)).getMenu().performIdentifierAction(R.id.done, 0);
        // Sharing, publishing and the my-work list read this file.
        File thumb = picture.image.getRecyclerViewImageLocalStorageFile();
        // The saved file matches the bitmap shown before done was pressed, with effect, frame and
        // outline kept.
        assertTrue(BitmapFactory.decodeFile(thumb.getPath()).sameAs(finished));
    }

    @Test
    public void lockedEffectOpensTheSubscriptionScreenForNonVip() {
        LocalDataManager.getInstance().setCommonConfig(JsonUtils.fromJson(
                "{\"subscription\":{\"effectShowType\":\"click\"}}", CommonConfig.class));
        Bitmap plain = shown();
        // Cleared so that the next started activity is the one this click starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // "Paper" needs VIP.
        choose(0, 6);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SubscriptionActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("click_lock_effect", SubscriptionActivity.getSource());
        // The locked effect is not applied: the picture stays as it was.
        assertTrue(shown().sameAs(plain));
    }

    private Bitmap shown() {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.image)).getDrawable()).getBitmap();
    }

    private void choose(int row, int position) {
        RecyclerView rows = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // Each row is itself a RecyclerView holding that row's items.
        RecyclerView list = (RecyclerView) rows.findViewHolderForAdapterPosition(row).itemView;
        // Scrolling and idling first let the target item be laid out, so it has a view holder to
        // click.
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }
}

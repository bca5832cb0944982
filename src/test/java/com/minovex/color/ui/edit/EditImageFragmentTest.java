/*
 * Drives the editor that FullActivity opens, under Robolectric with native graphics, using a
 * picture freshly downloaded before each test. setUp resets preferences, seen guides and saved
 * work, then downloads the files. open() builds the editor and waits until touches can be mapped;
 * it must run before the other helpers, which share controller, fragment and fillView. touch()
 * turns region-map points into view coordinates and dispatches events. Assertions read the edited
 * bitmap at region-map points, count executed tasks, or inspect views, dialogs, preferences and
 * logs.
 */
package com.minovex.color.ui.edit;

import static com.minovex.color.ui.edit.ColouredPicture.await;
import static com.minovex.color.ui.edit.ColouredPicture.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.minovex.color.App;
import com.minovex.color.ContentServerRule;
import com.minovex.color.cache.LocalDataManager;
import com.minovex.color.cache2.EditedImageDao;
import com.minovex.color.common.ui.FullActivity;
import com.minovex.color.common.widget.ColorItemView;
import com.minovex.color.download.PrefsHelper;
import com.minovex.color.fill.FillColorImageView;
import com.minovex.color.guide.GuideView;
import com.minovex.color.model.pages.ColorImage;
import com.minovex.color.ui.main.MainActivity;
import com.minovex.color.ui.my.MyCreationFragment;
import com.minovex.library.base.JsonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The editor as FullActivity opens it, on a picture downloaded from the content server stand-in:
 * circles of radius 40, 25 and 10 round the middle of a 100 x 100 region map. Points below are in
 * region-map pixels: INNER lies in the smallest circle, RING in the one round it, BACK outside all.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditImageFragmentTest {
    /**
     * Same id as ColouredPicture, so both read the same line art and region map from the server.
     */
    private static final String IMAGE_ID = "3c1d9b7a5e2f4a6b8c0d1e2f3a4b5c6d";
    /**
     * Marked as seen in setUp so that no guide covers the editor; the guide test clears the list
     * again.
     */
    private static final String[] GUIDES = {"chooseColor", "fillColor", "fingerScale",
            "switchColorBoard", "switchBrush", "switchMoveFill", "noNext"};
    private static final int[] INNER = {50, 50};
    private static final int[] RING = {50, 33};
    /**
     * BACK (3,50) is 47 px from the centre, beyond the radius-40 circle, so it lies outside every
     * circle.
     */
    private static final int[] BACK = {3, 50};
    // The first two swatches of the first gradient palette, the default group.
    private static final int[] GRADIENT_0 = {0xFFFFEB3B, 0xFFF44336};
    private static final int[] GRADIENT_1 = {0xFFFFC107, 0xFFE91E63};

    @Rule
    public ContentServerRule server = new ContentServerRule();
    private String url;
    private ColorImage image;
    private ActivityController<FullActivity> controller;
    private EditImageFragment fragment;
    private FillColorImageView fillView;
    /**
     * Kept between touch calls so that the MOVE and UP events of a gesture carry the time of its
     * DOWN.
     */
    private long downTime;

    @Before
    public void setUp() throws Exception {
        url = server.url;
        image = JsonUtils.fromJson("{\"imageId\":\"" + IMAGE_ID + "\",\"free\":true,"
                + "\"png\":\"" + url + "/file/image/" + IMAGE_ID + ".png\","
                + "\"region\":\"" + url + "/file/region/" + IMAGE_ID + ".png\"}", ColorImage.class);
        // Preferences, guides and saved works outlive a test: start each from the same state.
        image.removeFromLocal();
        // Each test starts in the gradient group, with no stored current colour and with move-fill
        // off.
        PrefsHelper.putString("current_color_group", "color_type_gradients");
        PrefsHelper.remove("current_color_v2");
        PrefsHelper.putBoolean("moveFillDisable", true);
        LocalDataManager.getInstance().getCollectionGuideIds().addAll(Arrays.asList(GUIDES));

        ColouredPicture.download(image);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Tests that never call open leave controller null; a test that reopens the editor has
            // already destroyed the first controller itself.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void openingShowsTheDownloadedLineArt() throws Exception {
        open();
        Bitmap lineArt = fillView.getDisplayBitmap();
        // The display bitmap is 200 wide, twice the 100-pixel region map, which is why touch()
        // uses 2x+1. Display point (20,100) is region point (10,50), 40 px from the centre, on the
        // outer circle.
        assertEquals(200, lineArt.getWidth());
        // The outer circle's left edge is a line; the middle of the picture is not.
        assertEquals(Color.BLACK, lineArt.getPixel(20, 100));
        assertEquals(Color.TRANSPARENT, lineArt.getPixel(100, 100));
        assertFalse(fragment.isDataLoaded());
    }

    @Test
    public void tapFillsWithAGradientAndTappingAgainClears() throws Exception {
        open();
        tap(INNER);
        awaitTasks(1);
        // Two colours give a gradient: the centre and the rim of the region differ.
        assertNotEquals(0, pixel(50, 50));
        assertNotEquals(pixel(50, 50), pixel(50, 42));
        assertEquals(0, pixel(RING));

        // Tapping again with the same colours clears the region, and that clear counts as a second
        // task.
        tap(INNER);
        awaitTasks(2);
        assertEquals(0, pixel(INNER));
    }

    @Test
    public void dragFillsOnlyOnceMoveFillIsSwitchedOn() throws Exception {
        open();
        // With move-fill off from setUp, the drag fills nothing: the following tap is then the
        // only task, and RING stays empty.
        drag(BACK, INNER);
        tap(INNER);
        awaitTasks(1);
        assertEquals(0, pixel(RING));

        // The move button both checks the box and writes false to the preference.
        click(R.id.move);
        assertTrue(((android.widget.CheckBox) view(R.id.moveBtnCheck)).isChecked());
        assertFalse(PrefsHelper.getBoolean("moveFillDisable", true));
        drag(BACK, INNER);
        // The drag runs along y=50 from x 6 to 50, crossing the band between radius 25 and 40 at
        // (15,50) and the ring band at x 25–40. RING (50,33) samples that ring band at another
        // point.
        await(() -> pixel(RING) != 0 && pixel(15, 50) != 0);
    }

    @Test
    public void longPressLoupePicksTheRegionsColour() throws Exception {
        open();
        tap(INNER);
        awaitTasks(1);
        click(swatch(1));
        assertArrayEquals(GRADIENT_1, fillView.getColorList());

        // Holding DOWN for 1000 ms before moving opens the loupe. Releasing over INNER, which was
        // filled from palette 0, brings the colour list back from GRADIENT_1 to GRADIENT_0.
        touch(MotionEvent.ACTION_DOWN, BACK);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        touch(MotionEvent.ACTION_MOVE, INNER);
        touch(MotionEvent.ACTION_UP, INNER);
        idle();
        assertArrayEquals(GRADIENT_0, fillView.getColorList());
    }

    @Test
    public void undoAndRedoButtonsStepThroughTheFills() throws Exception {
        open();
        tap(INNER);
        awaitTasks(1);
        int first = pixel(INNER);
        click(swatch(1));
        tap(INNER);
        awaitTasks(2);
        int second = pixel(INNER);
        assertNotEquals(first, second);

        // Undo is recorded as a further executed task, so the count rises to 3 instead of falling.
        click(R.id.cancel);
        awaitTasks(3);
        assertEquals(first, pixel(INNER));
        // Something to redo: the redo icon shows in colour.
        assertNull(((android.widget.ImageView) view(R.id.redo)).getColorFilter());

        click(R.id.redo);
        awaitTasks(4);
        assertEquals(second, pixel(INNER));
        // After the redo there is nothing left to redo, so the icon gets its colour filter back.
        assertNotNull(((android.widget.ImageView) view(R.id.redo)).getColorFilter());
    }

    @Test
    public void resetClearsThePictureAfterConfirming() throws Exception {
        open();
        tap(INNER);
        awaitTasks(1);
        // A long press on the undo button asks to reset the picture; confirming clears both the
        // pixels and the task list.
        view(R.id.cancel).performLongClick();
        idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertEquals(0, pixel(INNER));
        assertEquals(0, fillView.getExecutedTask().size());
    }

    @Test
    public void colourGroupPaletteAndBrushAreChosen() throws Exception {
        open();
        click(R.id.chooseColorGroup);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gradients is selected because setUp stored that group; picking solid closes the dialog
        // and stores the new group.
        assertTrue(dialog.findViewById(R.id.gradients).isSelected());
        dialog.findViewById(R.id.solidColor).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals("color_type_solid", PrefsHelper.getString("current_color_group", null));

        click(swatch(1));
        // A solid swatch gives a one-colour list, unlike the two-colour gradient swatches.
        assertArrayEquals(new int[]{0xFFD81B60}, fillView.getColorList());

        click(R.id.chooseBrush);
        RecyclerView brushes = (RecyclerView) view(com.minovex.library.ads.R.id.recyclerView);
        // The brush at position 1 is the one named "Acryl".
        brushes.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        assertEquals("Acryl", fillView.getBrush().getName());
        tap(RING);
        awaitTasks(1);
        assertNotEquals(0, pixel(RING));
    }

    @Test
    public void crayonStrokeStaysInsideTheRegionItStartsIn() throws Exception {
        open();
        click(R.id.chooseColorGroup);
        ShadowDialog.getLatestDialog().findViewById(R.id.crayon).performClick();
        idle();
        // The move toggle is hidden while the crayon group is chosen.
        assertEquals(View.INVISIBLE, view(R.id.moveBtnCheck).getVisibility());
        click(swatch(0));

        // The stroke starts at (50,26), 24 px from the centre, inside the ring band (radius
        // 10–25). It moves to 29, 36 and 46, where (50,46) is 4 px from the centre in the inner
        // circle. RING gets the colour, but (50,45) in the inner circle stays empty.
        touch(MotionEvent.ACTION_DOWN, new int[]{50, 26});
        touch(MotionEvent.ACTION_MOVE, new int[]{50, 29});
        // The stroke becomes a task after its first move, before the rest of it is drawn.
        awaitTasks(1);
        touch(MotionEvent.ACTION_MOVE, new int[]{50, 36});
        touch(MotionEvent.ACTION_MOVE, new int[]{50, 46});
        touch(MotionEvent.ACTION_UP, new int[]{50, 46});
        idle();
        assertEquals(0xFFF44336, pixel(RING));
        assertEquals(0, pixel(50, 45));
    }

    @Test
    public void savedColoursComeBackOnReopening() throws Exception {
        open();
        tap(INNER);
        awaitTasks(1);
        int filled = pixel(INNER);
        click(R.id.save);
        // Done once the saved record exists and saving has ended; saving also finishes the
        // activity.
        await(() -> EditedImageDao.getInstance(App.appContext).find(IMAGE_ID) != null && !fragment.saving);
        assertTrue(controller.get().isFinishing());
        // Destroyed before reopening so that only one editor is alive; the new controller replaces
        // this one for tearDown.
        controller.pause().stop().destroy();

        open();
        assertEquals(filled, pixel(INNER));
        // The reopened editor restores the saved fill as one executed task.
        assertEquals(1, fillView.getExecutedTask().size());
        // The region remembers its colour: the same colour clears it.
        tap(INNER);
        awaitTasks(2);
        assertEquals(0, pixel(INNER));
    }

    @Test
    public void backOnceLoadedSavesAndReportsLoaded() throws Exception {
        open();
        tap(INNER);
        awaitTasks(1);
        // Cleared so that only events logged by the back key are searched.
        ShadowLog.reset();
        controller.get().onKeyDown(KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        boolean reported = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppsFlyer")) {
            // Looks for the exact back-click event with status Loaded under the analytics log tag.
            reported |= item.msg.equals("color_back_click {status=Loaded}");
        }
        assertTrue(reported);
        await(() -> image.getEditedImageLocalStorageFile().exists() && !fragment.saving);
    }

    @Test
    public void saveFinishedReachesTheCreationsList() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        MyCreationFragment creations = MyCreationFragment.newInstance();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, creations).commitNow();
        await(() -> !creations.isDataLoaded());
        RecyclerView.Adapter listed = creations.recyclerView.getAdapter();
        // The count is taken before saving, so a single new item can be detected once the save
        // finishes.
        int before = listed.getItemCount();

        open();
        tap(INNER);
        awaitTasks(1);
        click(R.id.save);
        await(() -> listed.getItemCount() == before + 1);
        controller.pause().stop().destroy();
    }

    @Test
    public void firstGuideBlocksTouchUntilDismissedThenTapsLeadTheSerialGuides() throws Exception {
        // With no guide marked seen, opening shows the first guide.
        LocalDataManager.getInstance().getCollectionGuideIds().clear();
        open();
        assertEquals(Arrays.asList("chooseColor"), guides());
        tap(INNER);
        idle();
        // The guide takes the tap, so no fill task is created.
        assertEquals(0, fillView.getExecutedTask().size());

        // Touching the guide view dismisses it, and the next guide appears.
        guideViews().get(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(Arrays.asList("fillColor"), guides());
        // Lets 300 ms of main-looper time pass before the next tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        tap(INNER);
        awaitTasks(1);
        assertEquals(Arrays.asList("fingerScale"), guides());
    }

    private void open() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FullActivity.startEditImage(host, image, "pages");
        Intent intent = shadowOf(host).getNextStartedActivity();
        controller = Robolectric.buildActivity(FullActivity.class, intent).setup();
        fragment = (EditImageFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag(EditImageFragment.class.getName());
        // touch() needs mapTouchPoint, so opening waits until it returns a point.
        await(() -> fragment.fillView != null && fragment.fillView.hasMachine()
                && fragment.fillView.mapTouchPoint(0, 0) != null);
        fillView = fragment.fillView;
    }

    private View view(int id) {
        return fragment.getView().findViewById(id);
    }

    private void click(int id) {
        click(view(id));
    }

    private void click(View v) {
        v.performClick();
        idle();
    }

    /** A swatch of the first row on the colour pager's current page. */
    private ColorItemView swatch(int index) {
        ViewPager pager = (ViewPager) view(R.id.colorChoose);
        // The current page is the child whose left edge matches the pager's scroll position.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                // The row id comes from another library's R class.
                LinearLayout row = (LinearLayout) page.findViewById(com.jph.takephoto.R.id.line1);
                return (ColorItemView) row.getChildAt(index);
            }
        }
        throw new AssertionError("no current palette page");
    }

    private List<GuideView> guideViews() {
        List<GuideView> found = new ArrayList<>();
        collect(controller.get().getWindow().getDecorView(), found);
        return found;
    }

    /**
     * Depth-first walk; it does not look inside a GuideView once one is found.
     */
    private void collect(View v, List<GuideView> found) {
        if (v instanceof GuideView) {
            found.add((GuideView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), found);
            }
        }
    }

    private List<String> guides() {
        List<String> types = new ArrayList<>();
        for (GuideView g : guideViews()) {
            types.add(g.getGuideType());
        }
        return types;
    }

    private int pixel(int... regionPoint) {
        // The edited bitmap is indexed directly with region-map coordinates.
        return fillView.getEditedBitmap().getPixel(regionPoint[0], regionPoint[1]);
    }

    private void tap(int[] regionPoint) {
        touch(MotionEvent.ACTION_DOWN, regionPoint);
        touch(MotionEvent.ACTION_UP, regionPoint);
    }

    private void drag(int[] from, int[] to) {
        touch(MotionEvent.ACTION_DOWN, from);
        // A small 3 px move is made before jumping to the target.
        touch(MotionEvent.ACTION_MOVE, new int[]{from[0] + 3, from[1]});
        touch(MotionEvent.ACTION_MOVE, to);
        touch(MotionEvent.ACTION_UP, to);
    }

    /** Touches the fill view over the middle of a region-map pixel. */
    private void touch(int action, int[] regionPoint) {
        PointF origin = fillView.mapTouchPoint(0, 0);
        // scale is view pixels per display pixel. It is found from how far one view pixel moves
        // the mapped x, and the same scale is also used for y.
        float scale = 1 / (fillView.mapTouchPoint(1, 0).x - origin.x);
        // Region pixel x becomes display pixel 2x+1, the centre of its 2×2 block. For example,
        // region x 50 gives 101; with origin 0 and a scale of 4, the view x is 404.
        float x = (2 * regionPoint[0] + 1 - origin.x) * scale;
        float y = (2 * regionPoint[1] + 1 - origin.y) * scale;
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = now;
        }
        MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
        fillView.dispatchTouchEvent(event);
        // Recycled once dispatched, because obtain takes the event from a pool.
        event.recycle();
    }

    private void awaitTasks(int count) throws InterruptedException {
        await(() -> fillView.getExecutedTask().size() >= count);
        // Waiting for at least count, then asserting exactly count, makes an extra task fail the
        // test.
        assertEquals(count, fillView.getExecutedTask().size());
    }
}

/*
 * Drives FillColorImageView through dispatched touch events and checks its region-map-sized edited
 * bitmap after taps, drags, a pinch, a long press, undo/redo and crayon strokes. touch and touch2
 * build one- and two-pointer events that share the time of the last ACTION_DOWN. Fills complete
 * off the test thread, so awaitTasks polls the view's executed-task list until it holds an exact
 * count before any pixel is read.
 */
package com.minovex.color.fill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A 20x20 line art shown at scale 5 in the middle of a 200x100 view; its half-size region map has
 * region 1 in columns 0-3, a line in column 4 (but for region 3, its top pixel) and region 2 in
 * columns 5-9. Ten view pixels are one region-map pixel, and the picture starts at view x 50.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class FillColorImageViewTest {
    private static final int RED = Color.RED;
    private static final int BLUE = Color.BLUE;

    private FillColorImageView view;
    private final List<String> events = new ArrayList<>();
    /**
     * Set on each ACTION_DOWN and reused as the down time of every later event, so all events up
     * to the next down form one gesture.
     */
    private long downTime;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout root = new RelativeLayout(activity);
        view = new FillColorImageView(activity);
        root.addView(view, new RelativeLayout.LayoutParams(200, 100));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();

        Bitmap regions = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 10; x++) {
            for (int y = 0; y < 10; y++) {
                // The low bits of each pixel hold its region: x 2 gives 1, x 7 gives 2, (4, 0)
                // gives 3, and every other pixel of column 4 gives 0, the line.
                regions.setPixel(x, y, 0xFF000000 | (x < 4 ? 1 : x > 4 ? 2 : y == 0 ? 3 : 0));
            }
        }
        view.setupMachine(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), regions, null, null);
        view.setForegroundBitmap(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        view.setFillColorEventListener(new FillColorImageView.FillColorEventListener() {
            @Override
            public void onFillFinished(int size) {
            }

            @Override
            public void onFillTapped() {
                events.add("tapped");
            }

            @Override
            public void onColorPicked(int[] colors) {
                events.add("picked " + Integer.toHexString(colors[0]));
            }
        });
        view.setFillColor(new int[]{RED});
    }

    @After
    public void tearDown() {
        view.reset();
    }

    @Test
    public void tapFillsTheRegionAndTappingAgainClearsIt() throws Exception {
        // Beside the picture on the right: must not wrap onto region 1 of the next row.
        tap(170, 50);
        // View x 120 is (120 - 50) / 10 = column 7 and y 50 is row 5, so this tap lands on region
        // 2. The earlier tap at 170 must add no task, which awaitTasks(1) checks.
        tap(120, 50);
        awaitTasks(1);
        // Region 1 at (2, 6) and the line at (4, 5) stay empty, while (5, 0), the top-left of
        // region 2, takes the colour.
        assertEquals(0, pixel(2, 6));
        assertEquals(RED, pixel(7, 5));
        assertEquals(RED, pixel(5, 0));
        assertEquals(0, pixel(4, 5));
        assertEquals("tapped", events.get(0));

        tap(120, 50);
        awaitTasks(2);
        assertEquals(0, pixel(7, 5));
    }

    @Test
    public void twoColourGradientOnAOnePixelRegionTakesTheFirstColour() throws Exception {
        view.setFillColor(new int[]{RED, BLUE});
        // x 95 is (95 - 50) / 10 = 4.5, which falls in column 4, and y 5 is row 0, so this hits
        // region 3, a single pixel.
        tap(95, 5);
        awaitTasks(1);
        int p = pixel(4, 0);
        assertTrue(Color.red(p) > 250 && Color.blue(p) < 5);
    }

    @Test
    public void pinchZoomChangesWhereATapLands() throws Exception {
        // Spreading two fingers from 40 to 80 px apart round (100, 50) doubles the scale, so view
        // x 30, beside the picture before, now lies on region 1.
        touch(MotionEvent.ACTION_DOWN, 80, 50);
        touch2(MotionEvent.ACTION_POINTER_2_DOWN, 80, 120);
        touch2(MotionEvent.ACTION_MOVE, 60, 140);
        touch2(MotionEvent.ACTION_POINTER_2_UP, 60, 140);
        touch(MotionEvent.ACTION_UP, 60, 50);
        // After the pinch the picture spans view x 0 to 200 and one region-map pixel is 20 view
        // pixels, so x 30 is column 1 and y 50 is row (50 + 50) / 20 = 5.
        tap(30, 50);
        awaitTasks(1);
        assertEquals(RED, pixel(1, 5));
    }

    @Test
    public void undoAndRedoStepThroughTheFills() throws Exception {
        tap(120, 50);
        awaitTasks(1);
        view.setFillColor(new int[]{BLUE});
        tap(120, 50);
        awaitTasks(2);
        assertEquals(BLUE, pixel(7, 5));

        // redo() is the undo action, undo() the redo action.
        view.redo();
        // Undo and redo steps also add to the executed-task list, so the expected count rises to 3
        // and then to 4.
        awaitTasks(3);
        assertEquals(RED, pixel(7, 5));
        view.undo();
        awaitTasks(4);
        assertEquals(BLUE, pixel(7, 5));
    }

    @Test
    public void dragFillsCrossedRegionsOnlyWithMoveFillOn() throws Exception {
        view.setMoveFillDisabled(true, false);
        drag(60, 130);
        // With moving fill disabled the drag fills nothing. This tap then brings the count to
        // exactly 1, which shows the drag added no task.
        tap(120, 50);
        awaitTasks(1);
        assertEquals(0, pixel(2, 5));

        view.setMoveFillDisabled(false, false);
        view.setFillColor(new int[]{BLUE});
        // The drag runs from view x 60 (column 1, region 1) to x 130 (column 8, region 2). With
        // moving fill on, both regions fill, adding two tasks on top of the earlier tap.
        drag(60, 130);
        awaitTasks(3);
        assertEquals(BLUE, pixel(2, 5));
        assertEquals(BLUE, pixel(8, 5));

        // One undo takes back the whole stroke.
        view.redo();
        // The count goes from 3 to 5, one entry per region of the stroke, and region 2 returns to
        // the red of the earlier tap.
        awaitTasks(5);
        assertEquals(0, pixel(2, 5));
        assertEquals(RED, pixel(8, 5));
    }

    @Test
    public void crayonStrokeOnTheRegionsLastColumnStaysInsideIt() throws Exception {
        view.setMoveFillDisabled(false, false);
        view.setCrayonMode(true);
        view.setFillColor(new int[]{BLUE});
        // x 145 is column 9, the last column of region 2. The stroke runs from row 2 to row 7, and
        // the crayon task is already listed after the first move.
        touch(MotionEvent.ACTION_DOWN, 145, 20);
        touch(MotionEvent.ACTION_MOVE, 145, 30);
        awaitTasks(1);
        touch(MotionEvent.ACTION_MOVE, 145, 70);
        touch(MotionEvent.ACTION_UP, 145, 70);

        assertEquals(BLUE, pixel(9, 5));
        assertEquals(BLUE, pixel(6, 5));
        assertEquals(0, pixel(4, 5));
        assertEquals(0, pixel(3, 5));
    }

    @Test
    public void slowDragsAddUpForTheBrushAndTheCrayon() throws Exception {
        view.setMoveFillDisabled(false, false);
        touch(MotionEvent.ACTION_DOWN, 52, 50);
        // Each 4-pixel step is less than one region-map pixel of 10 view pixels. Together the
        // steps cross from region 1 into region 2, which gives two tasks.
        for (int x = 56; x <= 124; x += 4) {
            touch(MotionEvent.ACTION_MOVE, x, 50);
        }
        touch(MotionEvent.ACTION_UP, 128, 50);
        awaitTasks(2);
        assertEquals(RED, pixel(2, 5));
        assertEquals(RED, pixel(7, 5));

        view.setCrayonMode(true);
        view.setFillColor(new int[]{BLUE});
        touch(MotionEvent.ACTION_DOWN, 145, 20);
        touch(MotionEvent.ACTION_MOVE, 145, 24);
        touch(MotionEvent.ACTION_MOVE, 145, 28);
        awaitTasks(3);
        for (int y = 32; y <= 72; y += 4) {
            touch(MotionEvent.ACTION_MOVE, 145, y);
        }
        touch(MotionEvent.ACTION_UP, 145, 72);
        assertEquals(BLUE, pixel(9, 5));
    }

    @Test
    public void longPressShowsTheLoupeWithTheRegionsColour() throws Exception {
        tap(120, 50);
        awaitTasks(1);
        events.clear();

        // x 70 is column 2, in the still empty region 1. Holding for 1000 ms of looper time makes
        // the press a long one before the finger moves onto the red region 2.
        touch(MotionEvent.ACTION_DOWN, 70, 50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        touch(MotionEvent.ACTION_MOVE, 120, 50);
        touch(MotionEvent.ACTION_UP, 120, 50);

        assertEquals("picked " + Integer.toHexString(RED), events.get(events.size() - 1));
        assertEquals(2, ((RelativeLayout) view.getParent()).getChildCount());
    }

    private int pixel(int x, int y) {
        return view.getEditedBitmap().getPixel(x, y);
    }

    /**
     * Polls every 5 ms for up to 5 s, then asserts the exact count, so both a missing task and an
     * extra one fail.
     */
    private void awaitTasks(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (view.getExecutedTask().size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        assertEquals(count, view.getExecutedTask().size());
    }

    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /**
     * The first move is only 10 px past the start and the second jumps to toX, all on row 5 at y
     * 50.
     */
    private void drag(float fromX, float toX) {
        touch(MotionEvent.ACTION_DOWN, fromX, 50);
        touch(MotionEvent.ACTION_MOVE, fromX + 10, 50);
        touch(MotionEvent.ACTION_MOVE, toX, 50);
        touch(MotionEvent.ACTION_UP, toX, 50);
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = now;
        }
        MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private void touch2(int action, float x0, float x1) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? x0 : x1;
            coords[i].y = 50;
        }
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 2,
                properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}

package com.minovex.color;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.minovex.color.common.ui.FullActivity;
import com.minovex.color.ui.home.HomeFragment;
import com.minovex.color.ui.main.MainActivity;
import com.minovex.color.ui.welcome.SplashActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.ContentServer;

/**
 * Starts the app on Robolectric against the content server stand-in on loopback: App, then the
 * launcher SplashActivity, followed through the guide to MainActivity. Each screen reached is
 * saved as a PNG in target/screens/. Run it with: mvn -B -ntp test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private static String url;
    /**
     * Prefix of each screenshot file name, so the files sort in the order the screens were
     * reached: 1-splash.png, 2-guide.png and so on.
     */
    private int shots;

    /** Runs before Robolectric creates App, so the app reads the stand-in's URL. */
    @BeforeClass
    public static void startServer() throws Exception {
        url = ContentServer.start(0);
        System.setProperty("content.server.url", url);
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop(url);
    }

    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        save(screen, "splash");
        // Each pass waits for the intent the current screen started and builds that activity from
        // it; the loop ends at MainActivity, and a screen that starts nothing within 20 s fails
        // the test in await.
        while (!(screen instanceof MainActivity)) {
            Activity from = screen;
            await(() -> shadowOf(from).peekNextStartedActivity() != null);
            Intent intent = shadowOf(from).getNextStartedActivity();
            // The class named in the intent's component is loaded by reflection, so whichever
            // activity the app starts can be followed.
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            idle();
            if (screen instanceof FullActivity) {
                save(screen, "guide");
                ViewPager pages = (ViewPager) screen.findViewById(R.id.viewPager);
                // Jumping to the last guide page without animation lets that page be captured
                // before cancel is pressed; the loop then waits for the activity the click starts.
                pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
                idle();
                save(screen, "guide-last");
                screen.findViewById(R.id.cancel).performClick();
            }
        }
        HomeFragment home = (HomeFragment) ((MainActivity) screen).getSupportFragmentManager().getFragments().get(0);
        // The main screen is saved only once the home list holds more than one item and
        // isDataLoaded returns false.
        await(() -> home.recyclerView.getAdapter().getItemCount() > 1 && !home.isDataLoaded());
        save(screen, "main");
    }

    private void save(Activity activity, String name) throws Exception {
        idle();
        View view = activity.getWindow().getDecorView();
        // The decor view is measured and laid out at a fixed 480x800, matching the bitmap, so
        // every screenshot has the same size whatever the window reports.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, (++shots) + "-" + name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // The deadline is wall-clock time; between checks the test sleeps 20 ms and then advances
        // the main looper by 100 ms, so delayed posts keep running.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle();
        }
        // The condition is checked once more after the loop, so a timeout fails as an assertion
        // instead of letting the test continue.
        assertTrue(condition.getAsBoolean());
    }
}

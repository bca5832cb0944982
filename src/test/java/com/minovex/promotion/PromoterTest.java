package com.minovex.promotion;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.minovex.promotion.bean.AppModel;
import com.minovex.promotion.view.PromotionSplashActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the test starts what it needs itself
public class PromoterTest {

    /** The config comes from the stand-in; the splash shows its app and reports shown, then closed. */
    @Test
    public void fetchedConfigShowsSplashThatReportsBack() throws Exception {
        String url = ContentServer.start(0);
        System.setProperty("content.server.url", url);
        try {
            Application app = RuntimeEnvironment.getApplication();
            Promoter promoter = Promoter.getInstance();
            promoter.init(app, app.getPackageName(), "1.0", 1, true);
            for (int i = 0; i < 250 && promoter.config == null; i++) {
                Thread.sleep(20);
                shadowOf(getMainLooper()).idle();
            }

            List<String> reports = new ArrayList<>();
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            promoter.showSplash(host, new Promoter.PromoteCallback() {
                public void onShown(AppModel model) {
                    reports.add("shown " + model.packageName);
                }

                public void onError(Throwable e) {
                    reports.add("error " + e.getMessage());
                }

                public void onClicked(AppModel model) {
                    reports.add("clicked");
                }

                public void onClose() {
                    reports.add("closed");
                }
            }, 2017);
            Intent intent = shadowOf(host).getNextStartedActivity();
            PromotionSplashActivity splash = Robolectric.buildActivity(PromotionSplashActivity.class, intent).setup().get();
            AppModel shown = (AppModel) intent.getSerializableExtra("app_model");
            assertEquals(1, promoter.getCounter().getCount("splash", shown.url, shown.image));
            splash.findViewById(R.id.promoteClose).performClick();
            assertEquals("[shown org.example.puzzles, closed]", reports.toString());
            assertTrue(splash.isFinishing());
            assertNull(promoter.getPromoteCallback());
        } finally {
            System.clearProperty("content.server.url");
            ContentServer.stop(url);
        }
    }
}

/*
 * Full-screen promotion for the one app passed in the intent extra "app_model": it shows the app's
 * image, title and text, records the show under "splash" in the promoter's counter and reports to
 * the promoter's callback. Every exit (missing model, click, close button or back key) goes
 * through finishPromotion, which clears the promoter's callback and then finishes the activity, so
 * the callback is told the outcome before it is dropped.
 */
package com.minovex.promotion.view;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import com.minovex.library.base.MarketUtils;
import com.minovex.promotion.Promoter;
import com.minovex.promotion.bean.AppModel;

/**
 * Shows the app Promoter.showSplash picked and reports shown, clicked, closed or error to the
 * promote callback, then leaves.
 */
public class PromotionSplashActivity extends Activity {

    private AppModel appModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appModel = (AppModel) getIntent().getSerializableExtra("app_model");
        // Without a model there is nothing to show, so the error is reported and the activity
        // leaves before any layout is set.
        if (appModel == null) {
            Promoter.PromoteCallback callback = Promoter.getInstance().getPromoteCallback();
            if (callback != null) {
                callback.onError(new Throwable("appModel is null !"));
            }
            finishPromotion();
            return;
        }
        setContentView(R.layout.activity_promotion_splash);
        ImageView image = findViewById(R.id.promoteImg);
        Glide.with(this).load(appModel.image).into(image);
        ((TextView) findViewById(R.id.promoteTitle)).setText(appModel.title);
        ((TextView) findViewById(R.id.promoteContent)).setText(appModel.content);
        // The image and the button share one listener, so tapping either opens the store link and
        // reports a click.
        View.OnClickListener open = v -> onPromotionClicked();
        image.setOnClickListener(open);
        findViewById(R.id.promoteButton).setOnClickListener(open);
        // The close button reuses onBackPressed, so it reports onClose exactly as the back key
        // does.
        findViewById(R.id.promoteClose).setOnClickListener(v -> onBackPressed());

        // The show is counted for the "splash" placement with the app's url and image before the
        // callback and dispatchShow hear of it.
        Promoter.getInstance().getCounter().recordShow("splash", appModel.url, appModel.image);
        Promoter.PromoteCallback callback = Promoter.getInstance().getPromoteCallback();
        if (callback != null) {
            callback.onShown(appModel);
        }
        Promoter.getInstance().dispatchShow(appModel, true);
    }

    private void onPromotionClicked() {
        MarketUtils.openStoreLink(this, appModel.url, false, false);
        Promoter.PromoteCallback callback = Promoter.getInstance().getPromoteCallback();
        if (callback != null) {
            callback.onClicked(appModel);
        }
        finishPromotion();
    }

    @Override
    public void onBackPressed() {
        Promoter.PromoteCallback callback = Promoter.getInstance().getPromoteCallback();
        if (callback != null) {
            callback.onClose();
        }
        finishPromotion();
    }

    private void finishPromotion() {
        Promoter.getInstance().clearCallback();
        finish();
    }
}

/*
 * Restyles the native ad's action button from an A/B test config once the ad view is inflated,
 * whether or not it was attached to a parent. Both inflate hooks find the button by id and pass it
 * to setBtnStyle. setBtnStyle reads the config that each subclass supplies through
 * getAbTestConfig, which may recolor the button and turn off its shine.
 */
package com.minovex.library.ads.bean.admob.advance;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.minovex.library.ads.R;
import com.minovex.library.ads.abtest.ABTestUpdateBtnConfig;
import com.minovex.library.base.ViewUtils;

/**
 *  a base class for update action button in native admob.
 */
public abstract class AbTestUpdateBtnAdmobNative extends BaseAdvanceNative {
    @Override
    protected void onInflateComplete(Context context, View adView) {
        super.onInflateComplete(context, adView);
        // update button
        Button nativeAdCallToAction = ViewUtils.findView(adView, R.id.adActionBtn);
        setBtnStyle(nativeAdCallToAction);

    }

    @Override
    protected void onInflateCompleteWithOutParent(Context context, View adView) {
        super.onInflateCompleteWithOutParent(context, adView);
        Button nativeAdCallToAction = ViewUtils.findView(adView, R.id.adActionBtn);
        setBtnStyle(nativeAdCallToAction);
    }

    /**
     * Returns early on a null button or a null config, so a subclass without a test variant leaves
     * the button as inflated.
     */
    protected void setBtnStyle(Button btn) {
        if (btn == null) {
            return;
        }
        ABTestUpdateBtnConfig config = getAbTestConfig();
        if (config == null) {
            return;
        }
        String btnColor = config.getButtonColor();
        if (!TextUtils.isEmpty(btnColor)) {
            try {
                // A malformed color makes parseColor throw; the catch logs it and leaves the
                // background unchanged, and the shine check below still runs.
                int color = Color.parseColor(btnColor.trim());
                Drawable drawable = btn.getBackground();
                // A GradientDrawable is mutated before recoloring so the change does not spread to
                // other views sharing its state; any other background is replaced by a flat color.
                if (drawable instanceof GradientDrawable) {
                    ((GradientDrawable) drawable.mutate()).setColor(color);
                } else {
                    btn.setBackgroundColor(color);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!config.isButtonShine()) {
            stopBtnShine(btn);
        }
    }

    public abstract <T extends ABTestUpdateBtnConfig> T getAbTestConfig();
}

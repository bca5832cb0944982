/*
 * Built-in Facebook native layout for a normal native ad. After inflating
 * ad_fb_native_build_in_normal_native, it styles the adMainBackgroundContainer with a bordered or
 * white background and sets 10-pixel margins on that container. Four public hooks control the
 * styling, and each returns true by default. Subclasses override the hooks to change the styling
 * without touching the layout code.
 */
package com.minovex.library.ads.bean.facebook.nativa.buildin;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.minovex.library.ads.R;
import com.minovex.library.ads.bean.facebook.nativa.FbNativeBase;
import com.minovex.library.base.ViewUtils;

public class FbNative4NormalNative extends FbNativeBase {
    @Override
    protected Drawable getActionBtnDrawable(Context context) {
        return null;
    }

    @Override
    protected Typeface getActionBtnTypeface() {
        return Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
    }

    @Override
    protected ViewGroup getAdChoiceContainer(View rootView) {
        return (ViewGroup) ViewUtils.findView(rootView, R.id.adChoice);
    }

    @Override
    protected ViewGroup getRootView(Context context, ViewGroup container) {
        View view = LayoutInflater.from(context).
                inflate(R.layout.ad_fb_native_build_in_normal_native, container, false);
        LinearLayout line = (LinearLayout) ViewUtils.findView(view, R.id.adMainBackgroundContainer);
        // When the layout has no adMainBackgroundContainer, the styling is skipped and the root
        // view is still returned.
        if (line != null) {
            if (isShouldShowBackgroundLine()) {
                line.setBackgroundResource(R.drawable.bg_facebook_ad_line);
            } else {
                // Without the border, the padding is removed as well, so the content sits flush
                // against the white background.
                line.setPadding(0,0,0,0);
                line.setBackgroundResource(R.drawable.bg_facebook_ad_line_white);
            }
            // The cast assumes the container's parent is a LinearLayout; margins are set in
            // pixels.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) line.getLayoutParams();
            int top = isNeedTopMargin() ? 10 : 0;
            int bottom = isNeedBottomMargin() ? 10 : 0;
            int horizontal = isNeedHorizontalMargin() ? 10 : 0;
            // With every hook true the margins are (10, 10, 10, 10); a subclass returning false
            // from isNeedTopMargin gets (10, 0, 10, 10).
            params.setMargins(horizontal, top, horizontal, bottom);
        }
        return (ViewGroup) ViewUtils.findView(view, R.id.adRootView);
    }

    /**
     * Overridable hooks; every one returns true here, so by default the bordered background and
     * all four margins are applied.
     */
    public boolean isShouldShowBackgroundLine() {
        return true;
    }
    public boolean isNeedTopMargin() {
        return true;
    }
    public boolean isNeedBottomMargin() {
        return true;
    }
    public boolean isNeedHorizontalMargin() {
        return true;
    }
}

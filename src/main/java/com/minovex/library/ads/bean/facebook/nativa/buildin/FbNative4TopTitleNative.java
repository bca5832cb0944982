/*
 * Built-in Facebook native layout with the title on top. It inflates
 * ad_fb_native_build_in_top_title_native and styles adMainBackgroundContainer with either a
 * bordered or a plain white background. It then sets 15-pixel margins, chosen by four overridable
 * hooks that each default to true. Margins are applied only when the container's layout params
 * come from a LinearLayout or a RelativeLayout parent.
 */
package com.minovex.library.ads.bean.facebook.nativa.buildin;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.minovex.library.ads.R;
import com.minovex.library.ads.bean.facebook.nativa.FbNativeBase;
import com.minovex.library.base.ViewUtils;

public class FbNative4TopTitleNative extends FbNativeBase {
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
                inflate(R.layout.ad_fb_native_build_in_top_title_native, container, false);
        LinearLayout line = (LinearLayout) ViewUtils.findView(view, R.id.adMainBackgroundContainer);
        // A layout without adMainBackgroundContainer is returned unstyled.
        if (line != null) {
            if (isShouldShowBackgroundLine()) {
                line.setBackgroundResource(R.drawable.bg_facebook_ad_line);
            } else {
                // Dropping the border also drops the padding, so the content fills the white
                // background.
                line.setPadding(0,0,0,0);
                line.setBackgroundResource(R.drawable.bg_facebook_ad_line_white);
            }
            ViewGroup.LayoutParams layoutParams = line.getLayoutParams();
            // The params type depends on the parent of adMainBackgroundContainer; the two branches
            // compute the same values, and params of any other type get no margins.
            if (layoutParams instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutParams;
                int top = isNeedTopMargin() ? 15 : 0;
                int bottom = isNeedBottomMargin() ? 15 : 0;
                int horizontal = isNeedHorizontalMargin() ? 15 : 0;
                // Default hooks give margins (15, 15, 15, 15) in pixels; turning off only the
                // horizontal hook gives (0, 15, 0, 15).
                params.setMargins(horizontal, top, horizontal, bottom);
            } else if (layoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
                int top = isNeedTopMargin() ? 15 : 0;
                int bottom = isNeedBottomMargin() ? 15 : 0;
                int horizontal = isNeedHorizontalMargin() ? 15 : 0;
                params.setMargins(horizontal, top, horizontal, bottom);
            }
        }
        return (ViewGroup) ViewUtils.findView(view, R.id.adRootView);
    }

    /**
     * Every hook returns true here; subclasses override them to drop the border or individual
     * margins.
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

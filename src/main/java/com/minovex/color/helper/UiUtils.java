/*
 * View and url helpers: insert a crop path into image urls, detect right-to-left locales, compute
 * content width, scroll a list to the top, mirror RelativeLayout alignment and show or clear a
 * clickable VIP icon on a TextView.
 */
package com.minovex.color.helper;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.graphics.drawable.Drawable;
import android.support.v4.text.TextUtilsCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minovex.color.App;
import com.minovex.color.download.DensityUtils;
import com.minovex.color.download.ScreenUtils;
import com.minovex.color.common.widget.CompoundDrawablesTextView;
import com.minovex.color.model.user.User;
import com.minovex.color.ui.subscription.SubscriptionActivity;

import java.util.Locale;

public class UiUtils {

    public static String buildCropUrl(String url, int width, int height) {
        if (url.startsWith("http") && width > 0) {
            // insert the crop path between the host and the rest of the url
            StringBuilder newBuilder = new StringBuilder();
            String[] parts = url.split("/");
            newBuilder.append(parts[0]);
            newBuilder.append("//");
            newBuilder.append(parts[2]);
            newBuilder.append("/imageView/crop/").append(width).append("/").append(height).append("/");
            for (int i = 3; i < parts.length; i++) {
                newBuilder.append(parts[i]);
                if (i < parts.length - 1) {
                    newBuilder.append("/");
                }
            }

            url = newBuilder.toString();
        }

        return url;
    }

    public static boolean isRtl() {
        final int directionality = TextUtilsCompat.getLayoutDirectionFromLocale(
                Locale.getDefault());
        // 1 is the right-to-left value of the layout direction constants.
        return directionality == 1;
    }

    public static int getContentWidth() {
        return ScreenUtils.getScreenWidth(App.appContext) - DensityUtils.dp2px(App.appContext, 12);
    }

    public static boolean scrollToTop(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        // Returns true only when a scroll was started. An empty list reports -1 as the first
        // position, which also starts a scroll.
        if (firstVisible != 0) {
            recyclerView.smoothScrollToPosition(0);
            return true;
        }
        return false;
    }

    public static void alignLayoutToStart(View view) {
        if (isRtl() && view != null) {
            // The view must sit in a RelativeLayout, or this cast fails. Outside RTL the layout is
            // left as it is.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            view.setLayoutParams(params);
        }
    }

    public static void applyVipIcon(User user, int rid, TextView textView) {
        // The icon depends on the server VIP flag, while the click below checks the local
        // User.isVip().
        if (user != null && user.isVipOnServer()) {
            Drawable vipIcon = App.appContext.getResources().getDrawable(rid);
            vipIcon.setBounds(0, 0, vipIcon.getMinimumWidth(), vipIcon.getMinimumHeight());
            textView.setCompoundDrawables(vipIcon, null, null, null);
            textView.setCompoundDrawablePadding(DensityUtils.dp2px(App.appContext, 4));
            if (textView instanceof CompoundDrawablesTextView) {
                CompoundDrawablesTextView compoundDrawablesTextView = (CompoundDrawablesTextView) textView;
                compoundDrawablesTextView.setDrawableClickListener(target -> {
                    if (target == CompoundDrawablesTextView.DrawableClickListener.DrawablePosition.LEFT) {
                        // Non-VIP users tapping the left icon are sent to the subscription screen,
                        // and VIP users get a toast. Returning true marks the tap as handled.
                        if (!User.isVip()) {
                            SubscriptionActivity.startFromImage(compoundDrawablesTextView.getContext(), null, "click_vip_logo");
                        } else {
                            Toast.makeText(App.appContext, R.string.pay_dialog_normal_title, Toast.LENGTH_SHORT).show();
                        }
                        return true;
                    }
                    return false;
                });
            }
        } else {
            // Clearing both the padding and the icon resets a reused TextView that earlier showed
            // a VIP icon.
            textView.setCompoundDrawablePadding(0);
            textView.setCompoundDrawables(null, null, null, null);
        }
    }
}

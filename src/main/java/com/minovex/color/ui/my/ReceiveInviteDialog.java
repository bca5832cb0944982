/*
 * Shows a dialog to a user who received an invite code, with their remaining gold and the gold
 * LocalDataManager assigns to the "receive_invite" action. The close and use-gold buttons and
 * cancelling all go through closeDialog. That method credits the reward, posts GoldChangedEvent
 * and registers the code with PromotionManager. The watch-video row instead posts a runnable on
 * the EventBus; when a subscriber runs it, it credits "watch_video" and refreshes the balance
 * while the dialog stays open.
 */
package com.minovex.color.ui.my;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.minovex.color.cache.LocalDataManager;
import com.minovex.color.ads.reward.RewardAdManager;
import com.minovex.color.message.GoldChangedEvent;
import com.minovex.color.message.RunnableHolder;
import com.minovex.color.model.work.PromotionManager;
import com.minovex.color.download.DensityUtils;
import com.minovex.library.base.DisplayUtils;
import com.minovex.library.base.ViewUtils;

import org.greenrobot.eventbus.EventBus;

public class ReceiveInviteDialog implements View.OnClickListener {
    private MaterialDialog dialog;
    private View view;
    private String inviteCode;

    /**
     * The layout is inflated without a parent and handed to MaterialDialog as its custom view.
     * setupViews needs the view field set first. The window attributes are changed only after
     * build(), because they act on the built dialog's window.
     */
    public ReceiveInviteDialog(Context context, String inviteCode) {
        this.inviteCode = inviteCode;
        view = LayoutInflater.from(context).inflate(R.layout.fragment_receive_invite, null);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.customView(view, false);
        dialog = builder.build();
        dialog.setOnCancelListener(d -> closeDialog());
        setupViews();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The dialog is 40dp narrower than the screen: a 1080px screen at 3x density gives 1080 -
        // 120 = 960px. The content behind it is dimmed to 0.7.
        lp.width = DisplayUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 40);
        lp.dimAmount = 0.7f;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog_radio);
    }

    public static ReceiveInviteDialog create(Context context, String inviteCode) {
        return new ReceiveInviteDialog(context, inviteCode);
    }

    private void setupViews() {
        updateGoldInfo();
        ImageView watchVideoIV = (ImageView) view.findViewById(R.id.watchVideoIV);
        // When no rewarded ad is ready, the icon is hidden but keeps its space. The row's click
        // listener is still attached.
        watchVideoIV.setVisibility(RewardAdManager.getInstance().isReady() ?
                View.VISIBLE : View.INVISIBLE);
        ViewUtils.findView(view, R.id.close).setOnClickListener(this);
        ViewUtils.findView(view, R.id.watchVideoLayout).setOnClickListener(this);
        ViewUtils.findView(view, R.id.useGold).setOnClickListener(this);
    }

    private void updateGoldInfo() {
        int goldRemaining = LocalDataManager.getInstance().getRemainingGold();
        TextView goldRemainingTV = ViewUtils.findView(view, R.id.goldRemaining);
        goldRemainingTV.setText(String.valueOf(goldRemaining));
        TextView goldLabelTV = ViewUtils.findView(view, R.id.goldLabel);
        // This label shows the amount for the "receive_invite" action, not a balance.
        goldLabelTV.setText(String.valueOf(LocalDataManager.getInstance().getGoldAmount("receive_invite")));
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.watchVideoLayout) {
            // The reward is wrapped in a RunnableHolder rather than applied here. Gold is added
            // only if some subscriber runs the runnable, and updateGoldInfo then refreshes this
            // dialog's balance.
            EventBus.getDefault().post(new RunnableHolder(() -> {
                LocalDataManager.getInstance().rewardAction("watch_video");
                updateGoldInfo();
                EventBus.getDefault().post(new GoldChangedEvent());
            }));
        } else {
            // Both the close and the use-gold buttons take this branch.
            closeDialog();
        }
    }

    /**
     * dialog is set to null after dismiss, so a later call does not dismiss again. The reward,
     * event and registration below still run on every call.
     */
    public void closeDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        LocalDataManager.getInstance().rewardAction("receive_invite");
        EventBus.getDefault().post(new GoldChangedEvent());
        PromotionManager.registerReceiveInvite(inviteCode);
    }
}

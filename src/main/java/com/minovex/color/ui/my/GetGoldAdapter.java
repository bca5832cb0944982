/*
 * Shows a fixed list of three ways to earn gold: daily check-in, watching a video and inviting
 * someone. Each row is filled from LocalDataManager's per-action gold amount and a running total
 * kept in PrefsHelper. The adapter is also the click listener for every row button, and it uses
 * the position stored as the button's tag to choose the action. Check-in grants gold at once, the
 * video row hands its reward off as a RunnableHolder event, and the invite row builds a share link
 * in the background. A granted reward posts GoldChangedEvent so that subscribers can refresh.
 */
package com.minovex.color.ui.my;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minovex.color.App;
import com.minovex.color.cache.LocalDataManager;
import com.minovex.color.message.GoldChangedEvent;
import com.minovex.color.message.RunnableHolder;
import com.minovex.color.helper.InviteManager;
import com.minovex.color.download.PrefsHelper;
import com.minovex.color.download.ContextUtils;
import com.minovex.color.helper2.AnalyticsTracker;
import com.minovex.color.common.model.AnalyzeEventManager;
import com.minovex.color.common.widget.CountDownButton;

import org.greenrobot.eventbus.EventBus;

public class GetGoldAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * These three constants only need to differ from one another, and getItemViewType maps
     * positions onto them.
     */
    protected final int checkInViewType = 9980;
    protected final int videoViewType = 9981;
    protected final int inviteViewType = 9982;

    @Override
    public int getItemViewType(int position) {
        // Position 0 is check-in and 1 is video; 2 and any other position fall through to invite,
        // so a position of 5 would bind as the invite row.
        switch (position) {
            case 0:
                return checkInViewType;
            case 1:
                return videoViewType;
            case 2:
            default:
                return inviteViewType;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All three rows share one layout and one holder class, so the view type only matters
        // later, in onBindViewHolder.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_get_gold, parent, false);
        return new GetGoldHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GetGoldHolder h = (GetGoldHolder) holder;
        // These zero defaults are always overwritten, because getItemViewType only returns one of
        // the three cases handled below.
        int bgRes = 0;
        int labelId = 0;
        int goldDaily = 0;
        int goldTotal = 0;
        switch (getItemViewType(position)) {
            case checkInViewType:
                bgRes = R.drawable.bg_get_gold_check_in;
                labelId = R.string.points_item_bottom_label_1;
                goldDaily = LocalDataManager.getInstance().getGoldAmount("check_in");
                goldTotal = PrefsHelper.getInt("key_check_in_gold_sum", 0);
                // Although it is named timeLeft, this is an absolute end time: the last sign-in
                // plus one day, so a sign-in at 10:00 gives a target of 10:00 the next day.
                long timeLeft = LocalDataManager.getLastSignInTime() + DateUtils.DAY_IN_MILLIS;
                h.actionButton.startCountDown(timeLeft, App.appContext.getString(R.string.points_item_btn_label_1));
                break;
            case videoViewType:
                bgRes = R.drawable.bg_get_gold_video;
                labelId = R.string.points_item_bottom_label_2;
                goldDaily = LocalDataManager.getInstance().getGoldAmount("watch_video");
                h.actionButton.setText(R.string.points_item_btn_label_2);
                goldTotal = PrefsHelper.getInt("key_watch_gold_sum", 0);
                break;
            case inviteViewType:
                bgRes = R.drawable.bg_get_gold_invite;
                labelId = R.string.points_item_bottom_label_3;
                goldDaily = LocalDataManager.getInstance().getGoldAmount("send_invite");
                goldTotal = PrefsHelper.getInt("key_invite_gold_sum", 0);
                h.actionButton.setText(R.string.points_item_btn_label_3);
                break;
        }
        h.totalText.setText(String.valueOf(goldTotal));
        h.titleText.setText(App.appContext.getString(R.string.points_item_label));
        // The bottom label's string is formatted with the daily amount as its argument.
        h.bottomTitleText.setText(App.appContext.getString(labelId, goldDaily));
        h.rootView.setBackgroundResource(bgRes);
        // The position is stored in the tag so that onClick, which is shared by every row, can
        // tell which row was tapped.
        h.actionButton.setTag(position);
        h.actionButton.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        // The count is fixed at three to match the three positions that getItemViewType handles;
        // the existing comment says the same thing.
        return 3; // 此处手动确定 check-in video invite 3个条目
    }

    @Override
    public void onClick(View v) {
        // The Integer tag was set in onBindViewHolder, and the cast unboxes it.
        int pos = (int) v.getTag();
        switch (getItemViewType(pos)) {
            case checkInViewType:
                // The sign-in time is updated before it is read back, so the countdown restarts
                // from the moment of this click.
                LocalDataManager.updateLastSignInTime();
                LocalDataManager.getInstance().rewardAction("check_in");
                long timeLeft = LocalDataManager.getLastSignInTime() + DateUtils.DAY_IN_MILLIS;
                ((CountDownButton) v).startCountDown(timeLeft, App.appContext.getString(R.string.points_item_btn_label_1));
                // GetGoldFragment listens for this event, rebinds all the rows and reloads the
                // displayed balance.
                EventBus.getDefault().post(new GoldChangedEvent());
                AnalyticsTracker.trackScreen(AnalyzeEventManager.INVITE_CHECK_IN_CLICK);
                break;
            case videoViewType:
                // No gold is granted here; the reward only runs when a subscriber to
                // RunnableHolder executes the runnable, and that reward then posts its own
                // GoldChangedEvent.
                EventBus.getDefault().post(new RunnableHolder(() -> {
                    LocalDataManager.getInstance().rewardAction("watch_video");
                    EventBus.getDefault().post(new GoldChangedEvent());
                }));
                AnalyticsTracker.trackScreen(AnalyzeEventManager.INVITE_WATCH_CLICK);
                break;
            case inviteViewType:
                final View view = v;
                Activity activity = ContextUtils.findActivity(view);
                // The progress indicator is shown before the asynchronous link request starts, and
                // the callback dismisses it whatever the outcome.
                ContextUtils.showProgress(activity, App.appContext.getString(R.string.doing));

                InviteManager.createShareLink(App.appContext, (shortLink, error) -> {
                    // A null, empty or whitespace-only link opens no share sheet, and the error
                    // argument is not examined; the code still reaches the dismissal below.
                    if (shortLink != null && shortLink.trim().length() > 0) {
                        try {
                            Context context = view.getContext();
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.putExtra(Intent.EXTRA_TEXT, shortLink);
                            sendIntent.setType("text/plain");
                            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            context.startActivity(
                                    Intent.createChooser(sendIntent, context.getString(R.string.share)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    ContextUtils.dismissProgress();
                });
                AnalyticsTracker.trackScreen(AnalyzeEventManager.INVITE_INVITE_CLICK);
                break;
        }

    }

    /**
     * The outer adapter reads these child views directly while binding.
     */
    public class GetGoldHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rootView;
        private TextView titleText;
        private TextView totalText;

        private TextView bottomTitleText;
        private CountDownButton actionButton;

        public GetGoldHolder(View itemView) {
            super(itemView);

            rootView = (RelativeLayout) itemView.findViewById(R.id.rootView);
            titleText = (TextView) itemView.findViewById(com.jph.takephoto.R.id.title);
            totalText = (TextView) itemView.findViewById(R.id.total);
            bottomTitleText = (TextView) itemView.findViewById(R.id.bottomTitle);
            actionButton = (CountDownButton) itemView.findViewById(R.id.btn);
        }
    }
}

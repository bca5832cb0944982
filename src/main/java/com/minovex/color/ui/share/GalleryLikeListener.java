/*
 * Handles like and unlike taps on a recommended gallery card. Both callbacks go through one update
 * that logs the tap. For a signed-out user it then sends them to login; otherwise it changes the
 * image's like count and flag, refreshes the card's count text and pushes the new state to
 * GalleryLikeManager.
 */
package com.minovex.color.ui.share;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.content.Context;

import com.like.LikeButton;
import com.like.OnLikeListener;
import com.minovex.color.common.model.AnalyzeEventManager;
import com.minovex.color.message.UserLikeCountChangedEvent;
import com.minovex.color.model.gallery.GalleryImage;
import com.minovex.color.model.gallery.GalleryLikeManager;
import com.minovex.color.model.user.UserProxy;
import com.minovex.color.ui.welcome.LoginActivity;
import com.minovex.color.download.ContextUtils;
import com.minovex.color.helper2.AnalyticsTracker;

import org.greenrobot.eventbus.EventBus;

class GalleryLikeListener implements OnLikeListener {
    final ShareResultAdapter adapter;
    final GalleryImage image;
    final ShareResultAdapter.RecommendGalleryHolder holder;
    final Context context;

    GalleryLikeListener(ShareResultAdapter adapter, GalleryImage image, ShareResultAdapter.RecommendGalleryHolder holder, Context context) {
        this.adapter = adapter;
        this.image = image;
        this.holder = holder;
        this.context = context;
    }

    @Override
    public void liked(LikeButton likeButton) {
        updateLikeState(true);
    }

    @Override
    public void unLiked(LikeButton likeButton) {
        updateLikeState(false);
    }

    private void updateLikeState(boolean isLiked) {
        // The click is logged before the login check, tagged with login status, so taps that lead
        // to the login screen are counted too.
        AnalyticsTracker.trackEventWithParams(AnalyzeEventManager.GALLERY_ITEM_LIKE_CLICK, AnalyzeEventManager.KEY_STATUS, UserProxy.getInstance().isLogin() ? "Login" : "Not Login");
        if (!UserProxy.getInstance().isLogin()) {
            // The button has already toggled itself, so flipping it back leaves the card as it was
            // before the tap while the login screen opens.
            holder.likeButton.setLiked(!holder.likeButton.isLiked());
            LoginActivity.start(ContextUtils.findActivity(holder.likeButton));
            return;
        }

        // The local count moves by one before the request is sent, e.g. 7 likes becomes 8 on like
        // and 6 on unlike.
        image.setLikeCount(isLiked ? image.getLikeCount() + 1 : image.getLikeCount() - 1);
        image.setLiked(isLiked);
        holder.likeCountView.setText(context.getString(R.string.gallery_like_count, image.getLikeCount()));
        String userId = UserProxy.getInstance().getUser().getUserId();
        String galleryId = image.getGalleryId();
        GalleryLikeManager galleryLikeManager = new GalleryLikeManager();
        // No callback is passed, so nothing here reacts to the request's outcome.
        galleryLikeManager.doUpdateState(isLiked, userId, galleryId, null);
        // An event about the user's like total is posted only when the image belongs to the
        // signed-in user.
        if (userId.equals(image.getUserId())) {
            EventBus.getDefault().post(new UserLikeCountChangedEvent());
        }
        if (isLiked) {
            AnalyticsTracker.trackAction(AnalyzeEventManager.EVENT_TYPE_GALLERY_LIKE, "details");
        }

    }
}

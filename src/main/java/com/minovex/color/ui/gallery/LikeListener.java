/*
 * Handles like taps in the details list. For a logged-in user it updates the image's like count
 * and flag in place, refreshes the count label and sends the new state to the server. It then
 * posts the changed image on the default EventBus so list screens can swap in the new copy. For a
 * logged-out user the button's toggle is undone and the login screen opens instead.
 */
package com.minovex.color.ui.gallery;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.view.View;

import com.like.LikeButton;
import com.like.OnLikeListener;
import com.minovex.color.App;
import com.minovex.color.helper2.AnalyticsTracker;
import com.minovex.color.common.model.AnalyzeEventManager;
import com.minovex.color.message.UserLikeCountChangedEvent;
import com.minovex.color.message.GalleryImageHolder;
import com.minovex.color.model.gallery.GalleryImage;
import com.minovex.color.model.gallery.GalleryLikeManager;
import com.minovex.color.model.user.UserProxy;
import com.minovex.color.ui.welcome.LoginActivity;

import org.greenrobot.eventbus.EventBus;

class LikeListener implements OnLikeListener {

    final GalleryDetailsListAdapter.GalleryImageHolder holder;
    final GalleryDetailsListAdapter adapter;
    final View view;

    LikeListener(GalleryDetailsListAdapter.GalleryImageHolder holder, GalleryDetailsListAdapter adapter, View view) {
        this.holder = holder;
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void liked(LikeButton likeButton) {
        updateLikeState(true);
    }

    @Override
    public void unLiked(LikeButton likeButton) {
        updateLikeState(false);
    }

    private void updateLikeState(boolean like) {
        // The tap is tracked with the login status before either branch runs.
        AnalyticsTracker.trackEventWithParams(AnalyzeEventManager.GALLERY_ITEM_LIKE_CLICK, AnalyzeEventManager.KEY_STATUS,
                                              UserProxy.getInstance().isLogin() ? "Login" : "Not Login");
        if (UserProxy.getInstance().isLogin()) {
            // The cell view's tag holds the GalleryImage being shown.
            GalleryImage image = (GalleryImage) view.getTag();
            // The count moves by one in the tapped direction: 7 becomes 8 on like and 6 on unlike.
            image.setLikeCount(like ? image.getLikeCount() + 1 : image.getLikeCount() - 1);
            image.setLiked(like);
            holder.likeCountView.setText(App.appContext.getString(R.string.gallery_like_count, image.getLikeCount()));

            String userId = UserProxy.getInstance().getUser().getUserId();
            String galleryId = image.getGalleryId();
            // The server update is given a null callback, so no result of the request is handled
            // here.
            new GalleryLikeManager().doUpdateState(like, userId, galleryId, null);

            if (userId.equals(image.getUserId())) {
                // Liking one's own image changes the user's total like count.
                EventBus.getDefault().post(new UserLikeCountChangedEvent());
            }

            EventBus.getDefault().post(new GalleryImageHolder(image));

            if (like) {
                AnalyticsTracker.trackAction(AnalyzeEventManager.EVENT_TYPE_GALLERY_LIKE, "details");
            }

        } else {
            // Undoes the button's own toggle so it matches the unchanged image.
            holder.likeButton.setLiked(!holder.likeButton.isLiked());
            LoginActivity.start(holder.likeButton.getContext());
        }
    }
}

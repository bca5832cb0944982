/*
 * Handles the like button on a gallery list item; liking and unliking both go through
 * updateLikeState, which logs the click with the login status. For a logged-in user it changes the
 * item's count and liked flag, refreshes the count text, sends the change through
 * GalleryLikeManager and posts any follow-up events. For a guest it undoes the toggle and opens
 * login.
 */
package com.minovex.color.ui.gallery;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.view.View;

import com.like.LikeButton;
import com.like.OnLikeListener;
import com.minovex.color.common.model.AnalyzeEventManager;
import com.minovex.color.message.UserLikeCountChangedEvent;
import com.minovex.color.model.gallery.GalleryImage;
import com.minovex.color.model.gallery.GalleryLikeManager;
import com.minovex.color.model.user.UserProxy;
import com.minovex.color.ui.welcome.LoginActivity;
import com.minovex.color.helper2.AnalyticsTracker;
import com.minovex.color.download.ContextUtils;

import org.greenrobot.eventbus.EventBus;

class GalleryLikeListener implements OnLikeListener {

    final GalleryListAdapter.GalleryImageHolder holder;
    final GalleryListAdapter adapter;
    final View view;

    GalleryLikeListener(GalleryListAdapter.GalleryImageHolder holder, GalleryListAdapter adapter,
            View view) {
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
        AnalyticsTracker.trackEventWithParams(AnalyzeEventManager.GALLERY_ITEMLIKE_CLICK,
                AnalyzeEventManager.KEY_STATUS,
                UserProxy.getInstance().isLogin() ? "Login" :
                        "Not Login");

        boolean isLogin = UserProxy.getInstance().isLogin();
        if (isLogin) {
            // The GalleryImage is read from the tag on userInfoLayout, so the adapter must set
            // that tag when it binds this holder.
            GalleryImage item = (GalleryImage) holder.userInfoLayout.getTag();
            // The count changes locally before doUpdateState is called, so a like on 5 shows 6 at
            // once.
            item.setLikeCount(like ? item.getLikeCount() + 1 : item.getLikeCount() - 1);
            item.setLiked(like);
            holder.likeCount.setText(view.getContext()
                    .getString(R.string.gallery_like_count, item.getLikeCount()));

            String localUserId = UserProxy.getInstance().getUser().getUserId();
            String galleryId = item.getGalleryId();
            new GalleryLikeManager().doUpdateState(like, localUserId, galleryId, null);
            // Only likes on the user's own image post UserLikeCountChangedEvent.
            if (localUserId.equals(item.getUserId())) {
                EventBus.getDefault().post(new UserLikeCountChangedEvent());
            }
            // Only likes are tracked as a gallery like action; unlikes are recorded only through
            // the click event logged above.
            if (like) {
                AnalyticsTracker.trackAction(AnalyzeEventManager.EVENT_TYPE_GALLERY_LIKE, "list");
            }
        } else {
            // not logged in: revert the button state and ask the user to log in
            holder.likeButton.setLiked(!holder.likeButton.isLiked());
            // ContextUtils.findActivity resolves the activity hosting the view, and LoginActivity
            // is started from it.
            LoginActivity.start(ContextUtils.findActivity(view));
        }
    }
}

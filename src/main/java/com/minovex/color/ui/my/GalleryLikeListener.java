/*
 * Reacts to like and unlike taps on a published image's like button in a MyPublishedAdapter row.
 * For a logged-in user it updates the image's count and liked flag, refreshes the row's count text
 * and sends the new state through GalleryLikeManager; otherwise it flips the button back and opens
 * LoginActivity.
 */
package com.minovex.color.ui.my;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.content.Context;

import com.like.LikeButton;
import com.like.OnLikeListener;
import com.minovex.color.model.gallery.GalleryImage;
import com.minovex.color.model.gallery.GalleryLikeManager;
import com.minovex.color.model.user.UserProxy;
import com.minovex.color.ui.welcome.LoginActivity;

class GalleryLikeListener implements OnLikeListener {

    final GalleryImage galleryImage;
    final MyPublishedAdapter.GalleryImageHolder holder;
    final Context context;
    final MyPublishedAdapter adapter;

    GalleryLikeListener(MyPublishedAdapter adapter, GalleryImage galleryImage, MyPublishedAdapter.GalleryImageHolder holder, Context context) {
        this.adapter = adapter;
        this.galleryImage = galleryImage;
        this.holder = holder;
        this.context = context;
    }

    @Override
    public void liked(LikeButton likeButton) {
        setLikeState(true);
    }

    @Override
    public void unLiked(LikeButton likeButton) {
        setLikeState(false);
    }

    /**
     * Both callbacks end here with the state the button already shows. The count changes locally
     * by one before any server reply, so 5 likes becomes 6 on like and returns to 5 on unlike.
     */
    private void setLikeState(boolean liked) {
        if (UserProxy.getInstance().isLogin()) {
            galleryImage.setLikeCount(liked ? galleryImage.getLikeCount() + 1 : galleryImage.getLikeCount() - 1);
            galleryImage.setLiked(liked);
            holder.likeCount.setText(context.getString(R.string.gallery_like_count, galleryImage.getLikeCount()));

            String uid = UserProxy.getInstance().getUser().getUserId();
            String gallery_id = galleryImage.getGalleryId();
            GalleryLikeManager manager = new GalleryLikeManager();
            // No callback object is passed, so nothing in this class sees the request's outcome.
            manager.doUpdateState(liked, uid, gallery_id, null);

        } else {
            // Not logged in: revert the button state and ask the user to log in
            holder.likeButton.setLiked(!holder.likeButton.isLiked());
            LoginActivity.start(holder.likeButton.getContext());
        }
    }
}

/*
 * Reacts to a follow or unfollow request for one user. On a partial response it flips the user's
 * follow state, updates the button label and shows a toast. It then posts the user id and the new
 * follow flag on the default EventBus so list screens can update.
 */
package com.minovex.color.ui.gallery;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.widget.Button;
import android.widget.Toast;

import com.minovex.color.App;
import com.minovex.color.message.StringFlagHolder;
import com.minovex.color.model.user.User;
import com.minovex.color.network2.BaseRequest;

import org.greenrobot.eventbus.EventBus;

class FollowCallback implements BaseRequest.RequestCallback {
    final GalleryDetailsListAdapter adapter;
    final User user;
    final Button followBtn;

    FollowCallback(GalleryDetailsListAdapter adapter, User user, Button followBtn) {
        this.adapter = adapter;
        this.user = user;
        this.followBtn = followBtn;
    }

    @Override
    public void onPartial(boolean alreadyShowing, String json) {
        // The toggle runs before the label and the toast, which both read the new state. A user
        // who was not followed now shows the unfollow label and the followed toast.
        user.toggleFollowState();
        followBtn.setText(user.isFollow() ? R.string.user_info_unfollow : R.string.user_info_follow);
        if (user.isFollow()) {
            Toast.makeText(App.appContext, R.string.user_info_followed, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(App.appContext, R.string.user_info_unfollowed, Toast.LENGTH_SHORT).show();
        }
        EventBus.getDefault().post(new StringFlagHolder(user.getUserId(), user.isFollow()));
    }

    @Override
    public void onSuccess(String json) {
        Toast.makeText(App.appContext, R.string.network_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(String msg) {
        Toast.makeText(App.appContext, R.string.network_error, Toast.LENGTH_SHORT).show();
    }
}

/*
 * Handles the reply to a follow or unfollow request sent from the user info screen. On the first
 * response part it flips the user's follow flag and refreshes the fragment's follow button and
 * follower count. It then shows a toast for the new state and posts a StringFlagHolder event
 * carrying the user id and flag, so subscribers can reload.
 */
package com.minovex.color.ui.user;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.widget.Toast;

import com.minovex.color.App;
import com.minovex.color.message.StringFlagHolder;
import com.minovex.color.network2.BaseRequest;
import com.minovex.color.model.user.User;

import org.greenrobot.eventbus.EventBus;

class FollowCallback implements BaseRequest.RequestCallback {
    final UserInfoFragment fragment;
    final User user;

    FollowCallback(UserInfoFragment fragment, User user) {
        this.fragment = fragment;
        this.user = user;
    }

    @Override
    public void onPartial(boolean fromCache, String response) {
        // The local User is flipped first, so the button, the toast and the posted event below all
        // read the new follow state.
        user.toggleFollowState();
        fragment.updateFollowButton(true, user.isFollow());
        fragment.followersCountView.setText(String.valueOf(user.getFollowerCount()));
        if (user.isFollow()) {
            Toast.makeText(App.appContext, R.string.user_info_followed, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(App.appContext, R.string.user_info_unfollowed, Toast.LENGTH_SHORT).show();
        }
        // UserInfoFragment and UserListFragment both subscribe to this event type, so posting it
        // here makes this screen refetch its own profile as well.
        EventBus.getDefault().post(new StringFlagHolder(user.getUserId(), user.isFollow()));
    }

    @Override
    public void onSuccess(String response) {
        Toast.makeText(App.appContext, R.string.network_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(String errorMsg) {
        Toast.makeText(App.appContext, R.string.network_error, Toast.LENGTH_SHORT).show();
    }
}

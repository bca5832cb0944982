/*
 * Describes a user profile with counts, follow state and a token. The follow state is changed
 * locally by setFollowState and toggleFollowState, and the VIP answer combines the stored flag
 * with the current subscription state.
 */
package com.minovex.color.model.user;

import com.minovex.color.content.SubscriptionManager;

public class User {
    private String userId;
    private String name;
    private String avatar;
    private String token;

    private int publishCount;
    private int likeCount;
    private int follower_count;
    private int following_count;

    /**
     * 1:已关注
     * 0:未关注
     */
    private int following_status;

    private boolean isVip;

    /**
     * Static, so it ignores this object and reports the subscription state from
     * SubscriptionManager.
     */
    public static boolean isVip() {
        return SubscriptionManager.getInstance().isVip();
    }

    /**
     * Copies counts, avatar and follow state only; id, name, token and the VIP flag stay as they
     * were.
     */
    public void copyBaseInfo(User other) {
        publishCount = other.publishCount;
        likeCount = other.likeCount;
        avatar = other.avatar;
        follower_count = other.follower_count;
        following_count = other.following_count;
        following_status = other.following_status;
    }

    public int getFollowerCount() {
        return follower_count;
    }

    public int getFollowingCount() {
        return following_count;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getPublishCount() {
        return publishCount;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getToken() {
        return token;
    }

    /**
     * Sets only the state; follower_count is left as is.
     */
    public void setFollowState(boolean followed) {
        if(followed) {
            following_status = 1;
        } else {
            following_status = 0;
        }
    }

    /**
     * Moves follower_count along with the state, e.g. state 3 with 10 followers becomes 0 with 9.
     */
    public void toggleFollowState() {
        if(isFollow()) {
            following_status = 0;
            follower_count--;
        } else {
            following_status = 1;
            follower_count++;
        }
    }

    public boolean isFollow() {
        return (following_status == 1 || following_status == 3);
    }

    /**
     * True when the stored flag is set, or when this is the logged-in user by id and the
     * subscription reports VIP.
     */
    public boolean isVipOnServer() {
        return isVip || (userId != null && userId.equals(UserProxy.getInstance().getUserId()) && isVip());
    }

    public String getName() {
        return name;
    }

    public String getUserId() {
        return userId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

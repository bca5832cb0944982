/*
 * Holds follower and followee lists with a paging record, each returned as stored.
 */
package com.minovex.color.model.user;

import com.minovex.color.common.model.other.Paging;

import java.util.List;

public class UserList {
    private List<User> followers;
    private List<User> followees;
    private Paging paging;

    public List<User> getFollowees() {
        return followees;
    }

    public List<User> getFollowers() {
        return followers;
    }

    public Paging getPaging() {
        return paging;
    }
}

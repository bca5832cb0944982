/*
 * Wraps one User record, exposed through getUserInfo.
 */
package com.minovex.color.model.user;

public class LoginResult {
    private User userInfo;

    public User getUserInfo() {
        return userInfo;
    }
}

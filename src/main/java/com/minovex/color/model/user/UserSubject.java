/*
 * Declares the login and logout operations that UserProxy implements.
 */
package com.minovex.color.model.user;

public interface UserSubject {
    void login(User user);
    void logout();
}

/*
 * Keeps the signed-in user in a lazily created singleton, mirrored to user.txt in the app files
 * directory. The constructor loads that file with Gson. login stores and saves a user and uploads
 * the FCM token, copyBaseInfo merges fresh profile data and saves again, and logout drops both the
 * in-memory user and the file. isLogin, getUser and getUserId read the in-memory copy.
 */
package com.minovex.color.model.user;

import com.google.gson.Gson;
import com.minovex.color.App;
import com.minovex.color.common.service.PushInstanceIDService;
import com.minovex.color.util.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class UserProxy implements UserSubject{

    private static UserProxy inst;

    private User real;
    /**
     * Built when the instance is created, so App.appContext must be set before the first
     * getInstance call.
     */
    private File localCacheFile = new File(App.appContext.getFilesDir(), "user.txt");

    private UserProxy() {
        User user = null;

        if(localCacheFile.isFile()) {
            // Any read or parse error is printed and leaves real null, so the instance starts
            // logged out.
            try {
                user = new Gson().fromJson(IoUtils.readString(new FileInputStream(localCacheFile), "UTF-8"), User.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if(user != null) {
            real = user;
        }
    }

    public static UserProxy getInstance() {
        if(inst == null) {
            synchronized (UserProxy.class) {
                if(inst == null) {
                    inst = new UserProxy();
                }
            }
        }

        return inst;
    }

    private void writeUserToLocalCache() {
        // With no user there is nothing to save; only a missing-file error is caught here.
        if(real != null) {
            try {
                IoUtils.writeString(new Gson().toJson(real), new FileOutputStream(localCacheFile));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void login(User user) {
        // A null user is ignored, leaving any current login in place.
        if(user == null) {
            return;
        }
        real = user;
        writeUserToLocalCache();
        PushInstanceIDService.uploadFcmToken();
    }

    @Override
    public void logout() {
        real = null;
        localCacheFile.delete();
    }

    public boolean isLogin() {
        return real != null;
    }

    public User getUser() {
        return real;
    }

    public String getUserId() {
        if(isLogin()) {
            return real.getUserId();
        }
        return null;
    }

    public void copyBaseInfo(User other) {
        if(real != null && other != null) {
            real.copyBaseInfo(other);
            writeUserToLocalCache();
        }
    }
}

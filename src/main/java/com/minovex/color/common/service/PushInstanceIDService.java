/*
 * Sends the device's current Firebase messaging token to the server through
 * RefreshFCMTokenManager, both when Firebase reports a refreshed token and when uploadFcmToken is
 * called directly; the results go only to the log, through TokenUploadCallback.
 */
package com.minovex.color.common.service;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.minovex.color.common.model.RefreshFCMTokenManager;

public class PushInstanceIDService extends FirebaseInstanceIdService {
    public PushInstanceIDService() {
    }

    @Override
    public void onTokenRefresh() {
        uploadFcmToken();
    }

    public static void uploadFcmToken() {

        String token = FirebaseInstanceId.getInstance().getToken();

        RefreshFCMTokenManager manager = new RefreshFCMTokenManager();
        manager.refreshFCMToken(token, new TokenUploadCallback());
        Log.d("FM", "************************ token refreshed");
    }

}

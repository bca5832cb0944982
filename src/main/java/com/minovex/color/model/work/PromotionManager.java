/*
 * Builds requests against a promotion path that ends in an invite code. getInviteList reads with
 * this user's own code in the path and a lastTime parameter, while registerReceiveInvite writes to
 * the path of a received code and sends this user's own code as promotionCode.
 */
package com.minovex.color.model.work;

import com.minovex.color.App;
import com.minovex.color.helper.InviteManager;
import com.minovex.color.network2.BaseRequest;

public class PromotionManager extends BaseRequest {
    public PromotionManager(String inviteCode) {
        super("/promotion/"+inviteCode, false);
    }

    public static void getInviteList(long lastTime, RequestCallback callback) {
        PromotionManager manager = new PromotionManager(
                InviteManager.getInviteCode(App.appContext));
        manager.doGet(lastTime, callback);
    }

    public static void registerReceiveInvite(String inviteCode) {
        PromotionManager manager = new PromotionManager(inviteCode);
        // The path holds the received code and the body holds this user's own code; no callback is
        // passed, so nothing here reacts to the response.
        manager.doPost(InviteManager.getInviteCode(App.appContext), null);
    }

    public void doGet(long lastTime, RequestCallback callback) {
        mParams.put("lastTime", String.valueOf(lastTime));

        readData(mParams, callback);
    }

    public void doPost(String inviteCode, RequestCallback callback) {
        mParams.put("promotionCode", inviteCode);

        writeData(mParams, callback);
    }

}

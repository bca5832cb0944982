/*
 * Merges invite data from a partial response. When the merge yields a positive count, it grants a
 * gold reward for sent invites and posts GoldChangedEvent, which MyWorkFragment handles by
 * refreshing the gold it shows. Success and error are ignored.
 */
package com.minovex.color.ui.my;

import com.minovex.color.cache.LocalDataManager;
import com.minovex.color.message.GoldChangedEvent;
import com.minovex.color.helper.InviteManager;
import com.minovex.color.network2.BaseRequest;

import org.greenrobot.eventbus.EventBus;

class GetGoldInviteCallback implements BaseRequest.RequestCallback {
    final GetGoldFragment fragment;

    GetGoldInviteCallback(GetGoldFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPartial(boolean isFromCache, String s) {
        int cnt = InviteManager.mergeInviteList(s);
        if (cnt > 0) {
            LocalDataManager.getInstance().addGoldReward("send_invite", cnt);
            EventBus.getDefault().post(new GoldChangedEvent());
        }
    }

    @Override
    public void onError(String s) {

    }

    @Override
    public void onSuccess(String s) {
    }
}

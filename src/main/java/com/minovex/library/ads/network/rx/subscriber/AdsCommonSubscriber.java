/*
 * Turns each parsed server reply into exactly one onSuccess or onFailure call. A reply with status
 * code 0 succeeds, while a null reply or any other status fails with a Throwable carrying the
 * status message or a fixed text.
 */
package com.minovex.library.ads.network.rx.subscriber;

import com.minovex.library.ads.network.bean.AdCommonResponse;
import com.minovex.library.ads.network.bean.AdStatus;

public abstract class AdsCommonSubscriber<T extends AdCommonResponse> extends BaseAdSubscriber<T> {
    @Override
    public void onNext(T t) {
        if (t != null) {
            if (t.isResponseCodeOk()) {
                onSuccess(t);
            } else {
                AdStatus adStatus = t.getStatus();
                String msg = adStatus == null ? "Get data error !" : adStatus.getMessage();
                onFailure(new Throwable(msg));
            }
        } else {
            onFailure(new Throwable("Response from server is empty !"));
        }
    }
}

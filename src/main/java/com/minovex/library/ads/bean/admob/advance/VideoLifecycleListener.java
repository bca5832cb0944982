/*
 * Video callbacks for a native ad that only log when playback ends, then defer to the default
 * handler.
 */
package com.minovex.library.ads.bean.admob.advance;

import c.h.a.LogUtil;

import com.google.android.gms.ads.VideoController;

class VideoLifecycleListener extends VideoController.VideoLifecycleCallbacks {
    private final BaseAdvanceNative owner;
    VideoLifecycleListener(final BaseAdvanceNative advanceNative) {
        owner = advanceNative;
    }

    @Override
    public void onVideoEnd() {
        LogUtil.info("ads", "Admob Video Play Finish");
        super.onVideoEnd();
    }
}

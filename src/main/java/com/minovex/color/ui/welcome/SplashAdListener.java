/*
 * Calls SplashActivity.goToHome when the splash ad is closed; every other ad callback keeps the
 * behaviour of SimpleAdListener.
 */
package com.minovex.color.ui.welcome;

import com.minovex.library.ads.bean.AbsAd;
import com.minovex.library.ads.listener.SimpleAdListener;

class SplashAdListener extends SimpleAdListener {
    final SplashActivity splashActivity;

    SplashAdListener(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void onAdClosed(AbsAd ad) {
        splashActivity.goToHome();
    }
}

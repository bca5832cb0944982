// Stand-in for Facebook Audience Network's AudienceNetworkAds (obfuscated): a(Context) initialises the SDK (nothing to do).
package com.facebook.ads;

import android.content.Context;

public final class p {

    private p() {
    }

    public static void a(Context context) {
    }
}

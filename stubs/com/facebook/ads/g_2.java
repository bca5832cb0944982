// Stand-in for Facebook Audience Network's AdChoicesView (obfuscated): an empty view beside the ad.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class g_2 extends FrameLayout {

    public g_2(Context context, I nativeAd, boolean expandable) {
        super(context);
    }
}

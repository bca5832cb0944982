// Stand-in for Google Mobile Ads' NativeAd: holds the Image type of a native ad's assets.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

public abstract class NativeAd {

    /** A blank placeholder image: a transparent drawable with no Uri to fetch. */
    public static class Image {

        public Drawable getDrawable() {
            return new ColorDrawable(0);
        }

        public Uri getUri() {
            return null;
        }
    }
}

// Stand-in: com.bumptech.glide.Glide under the facade name com.image.loader.ImageLoader; hands on to Glide.
package com.image.loader;

import android.content.Context;

import com.bumptech.glide.Glide;

public final class ImageLoader {
    public static RequestManager with(Context context) {
        return new RequestManager(Glide.with(context));
    }
}

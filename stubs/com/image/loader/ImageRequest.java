// Stand-in: com.bumptech.glide.DrawableTypeRequest under the facade name com.image.loader.ImageRequest; hands on to Glide.
package com.image.loader;

import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public final class ImageRequest {
    final DrawableTypeRequest<String> request;

    ImageRequest(DrawableTypeRequest<String> request) {
        this.request = request;
    }

    public void placeholder(int resId) {
        request.placeholder(resId);
    }

    public void transform(BitmapTransformation[] transformations) {
        request.transform(transformations);
    }

    public void applyOptions() {
        request.crossFade();
    }

    public void into(ImageView view) {
        request.into(view);
    }
}

/*
 * Glide request listener that, once an image is ready, reveals the owner ad's above-picture view
 * and its brand label.
 */
package com.minovex.library.ads.bean.admob.advance;

import android.net.Uri;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class ImageLoadListener implements RequestListener<Uri, GlideDrawable> {

    private final BaseAdvanceNative owner;

    ImageLoadListener(final BaseAdvanceNative advanceNative) {
        owner = advanceNative;
    }

    @Override
    public boolean onException(Exception e, Uri model, Target<GlideDrawable> target, boolean isFirstResource) {
        // Returning false in both callbacks leaves Glide to handle the failure or to set the image
        // into the target as usual.
        return false;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, Uri model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
        owner.showPictureAbove();
        owner.showAdBrand();
        return false;
    }
}

/*
 * Lets the banner widget load each slide with Glide. The image is centre-cropped, fades in, and
 * shows a placeholder drawable until loading finishes.
 */
package com.minovex.color.model.home;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import com.youth.banner.loader.ImageLoader;

public class BannerGlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Glide gets the application context rather than the given one, so the request follows the
        // application's lifecycle instead of an activity's.
        DrawableTypeRequest<Object> imageRequest = Glide.with(
                context.getApplicationContext()).load(path);
        imageRequest.crossFade();
        imageRequest.placeholder(R.drawable.ic_load_thumbnail_banner);
        imageRequest.into(imageView);
    }
}

package com.minovex.color.model.home;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.content.Context;
import android.widget.ImageView;

import c.b.a.d_2;
import c.b.a.j;

import com.youth.banner.loader.ImageLoader;

public class BannerGlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The banner image is center-cropped, and a placeholder drawable is set before the image
        // view is bound.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        d_2 imageRequest = j.b(
                context.getApplicationContext()).b(path);
        imageRequest.k();
        imageRequest.a_9(R.drawable.ic_load_thumbnail_banner);
        imageRequest.a(imageView);
    }
}

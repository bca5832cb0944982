// Stand-in: com.bumptech.glide.DrawableRequestBuilder under its obfuscated name c.b.a.d_2; hands on to Glide.
package c.b.a;

import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import c.b.a.g.b.g_2;

public class d_2 {
    final DrawableRequestBuilder<?> builder;

    d_2(DrawableRequestBuilder<?> builder) {
        this.builder = builder;
    }

    public void a(ImageView view) {
        builder.into(view);
    }

    public void a(g_2<?> target) {
        builder.into(target);
    }

    public void a_9(int placeholderId) {
        builder.placeholder(placeholderId);
    }

    public void a_11(DiskCacheStrategy strategy) {
        builder.diskCacheStrategy(strategy);
    }

    public void a_12(boolean skip) {
        builder.skipMemoryCache(skip);
    }

    public void a(BitmapTransformation... transformations) {
        builder.transform(transformations);
    }

    public void k() {
        builder.crossFade();
    }

    public void h() {
        builder.centerCrop();
    }
}

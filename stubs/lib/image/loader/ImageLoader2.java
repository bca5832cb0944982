// Stand-in: com.bumptech.glide.Glide under the facade name lib.image.loader.ImageLoader2; hands on to Glide.
package lib.image.loader;

import android.content.Context;

import com.bumptech.glide.Glide;

public final class ImageLoader2 {
    final Glide glide;

    ImageLoader2(Glide glide) {
        this.glide = glide;
    }

    public static ImageLoader2 get(Context context) {
        return new ImageLoader2(Glide.get(context));
    }

    public void clearCache() {
        glide.clearMemory();
    }
}

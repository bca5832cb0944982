// Stand-in: com.bumptech.glide.load.engine.DiskCacheStrategy under its obfuscated name c.b.a.d.b.b_2; hands on to Glide's values.
package c.b.a.d.b;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public final class b_2 {
    public static final DiskCacheStrategy NONE = DiskCacheStrategy.NONE;
}

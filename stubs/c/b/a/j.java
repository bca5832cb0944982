// Stand-in: com.bumptech.glide.Glide under its obfuscated name c.b.a.j; hands on to Glide.
package c.b.a;

import android.content.Context;

import com.bumptech.glide.Glide;

public final class j {
    final Glide glide;

    j(Glide glide) {
        this.glide = glide;
    }

    public static n b(Context context) {
        return new n(Glide.with(context));
    }

    public static j a(Context context) {
        return new j(Glide.get(context));
    }

    public void a(int level) {
        glide.trimMemory(level);
    }
}

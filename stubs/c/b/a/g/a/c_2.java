// Stand-in: com.bumptech.glide.request.animation.GlideAnimation under its obfuscated name c.b.a.g.a.c_2; holds Glide's animation.
package c.b.a.g.a;

import com.bumptech.glide.request.animation.GlideAnimation;

public final class c_2<R> {
    final GlideAnimation<?> animation;

    public c_2(GlideAnimation<?> animation) {
        this.animation = animation;
    }
}

// Stand-in: com.bumptech.glide.request.target.SimpleTarget under its obfuscated name c.b.a.g.b.g_2; Glide's onResourceReady is handed to a(..).
package c.b.a.g.b;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import c.b.a.d.d.a.b_2;
import c.b.a.g.a.c_2;

public abstract class g_2<Z> extends SimpleTarget<GlideDrawable> {

    public abstract void a(Z resource, c_2<? super Z> animation);

    @Override
    @SuppressWarnings("unchecked")
    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
        a((Z) new b_2(resource), new c_2<>(animation));
    }
}

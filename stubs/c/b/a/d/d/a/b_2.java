// Stand-in: com.bumptech.glide.load.resource.drawable.GlideDrawable under its obfuscated name c.b.a.d.d.a.b_2; draws Glide's drawable.
package c.b.a.d.d.a;

import android.graphics.drawable.InsetDrawable;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

public final class b_2 extends InsetDrawable {
    public b_2(GlideDrawable drawable) {
        super(drawable, 0);
    }
}

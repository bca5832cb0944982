// Stand-in: com.bumptech.glide.load.resource.bitmap.BitmapTransformation under its obfuscated name d_2; is Glide's class.
package com.bumptech.glide.load.resource.bitmap;

import android.content.Context;

public abstract class d_2 extends BitmapTransformation {
    public d_2(Context context) {
        super(context);
    }
}

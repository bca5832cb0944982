// Stand-in: com.bumptech.glide.DrawableTypeRequest under its obfuscated name c.b.a.e_2; hands on to Glide.
package c.b.a;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.request.FutureTarget;

import java.io.File;

public final class e_2<T> extends d_2 {
    final DrawableTypeRequest<T> request;

    e_2(DrawableTypeRequest<T> request) {
        super(request);
        this.request = request;
    }

    public FutureTarget<File> c(int width, int height) {
        return request.downloadOnly(width, height);
    }
}

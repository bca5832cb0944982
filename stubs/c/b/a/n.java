// Stand-in: com.bumptech.glide.RequestManager under its obfuscated name c.b.a.n; hands on to Glide.
package c.b.a;

import com.bumptech.glide.RequestManager;

public final class n {
    final RequestManager manager;

    n(RequestManager manager) {
        this.manager = manager;
    }

    public e_2<String> a(String url) {
        return new e_2<>(manager.load(url));
    }

    public e_2<Integer> a(Integer resId) {
        return new e_2<>(manager.load(resId));
    }

    public <T> e_2<T> b(T model) {
        return new e_2<>(manager.load(model));
    }
}

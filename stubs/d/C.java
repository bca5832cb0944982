// Stand-in: okhttp3.MediaType under its obfuscated name d.C; hands on to okhttp.
package d;

import okhttp3.MediaType;

public final class C {
    final MediaType type;

    C(MediaType type) {
        this.type = type;
    }

    public static C a(String type) {
        return new C(MediaType.parse(type));
    }
}

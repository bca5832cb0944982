// Stand-in: okhttp3.RequestBody under its obfuscated name d.L; hands on to okhttp.
package d;

import okhttp3.RequestBody;

public class L {
    final RequestBody body;

    L(RequestBody body) {
        this.body = body;
    }

    public static L a(C type, String content) {
        return new L(RequestBody.create(type.type, content));
    }
}

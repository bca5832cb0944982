// Stand-in: okhttp3.FormBody under its obfuscated name d.x (a_2 = its Builder); hands on to okhttp.
package d;

import okhttp3.FormBody;

public final class x extends L {
    x(FormBody body) {
        super(body);
    }

    public static final class a_2 {
        final FormBody.Builder builder = new FormBody.Builder();

        public a_2 a(String name, String value) {
            builder.add(name, value);
            return this;
        }

        public x a() {
            return new x(builder.build());
        }
    }
}

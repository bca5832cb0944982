// Stand-in: okhttp3.HttpUrl under its obfuscated name d.A; hands on to okhttp.
package d;

import okhttp3.HttpUrl;

public final class A {
    final HttpUrl url;

    A(HttpUrl url) {
        this.url = url;
    }

    public static A c(String url) {
        return new A(HttpUrl.get(url));
    }

    public a_2 i() {
        return new a_2(url.newBuilder());
    }

    @Override
    public String toString() {
        return url.toString();
    }

    public static final class a_2 {
        final HttpUrl.Builder builder;

        a_2(HttpUrl.Builder builder) {
            this.builder = builder;
        }

        public a_2 b(String name, String value) {
            builder.addQueryParameter(name, value);
            return this;
        }

        public A a() {
            return new A(builder.build());
        }
    }
}

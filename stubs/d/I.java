// Stand-in: okhttp3.Request under its obfuscated name d.I (a_2 = its Builder); hands on to okhttp.
package d;

import okhttp3.Request;

public final class I {
    final Request request;

    I(Request request) {
        this.request = request;
    }

    public a_2 f() {
        return new a_2(request.newBuilder());
    }

    public String e() {
        return request.method();
    }

    public A g() {
        return new A(request.url());
    }

    @Override
    public String toString() {
        return request.toString();
    }

    public static final class a_2 {
        final Request.Builder builder;

        public a_2() {
            this(new Request.Builder());
        }

        a_2(Request.Builder builder) {
            this.builder = builder;
        }

        public a_2 a(String name, String value) {
            builder.header(name, value);
            return this;
        }

        public a_2 b(String url) {
            builder.url(url);
            return this;
        }

        public a_2 a(A url) {
            builder.url(url.url);
            return this;
        }

        public a_2 b(L body) {
            builder.post(body.body);
            return this;
        }

        public a_2 c(L body) {
            builder.put(body.body);
            return this;
        }

        public a_2 a(L body) {
            builder.delete(body.body);
            return this;
        }

        public I a() {
            return new I(builder.build());
        }
    }
}

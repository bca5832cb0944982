// Stand-in: okhttp3.OkHttpClient under its obfuscated name d.F (a_2 = its Builder); hands on to okhttp.
package d;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class F {
    public final OkHttpClient client;

    F(OkHttpClient client) {
        this.client = client;
    }

    public f_2 a(I request) {
        return new f_2(client.newCall(request.request));
    }

    public static final class a_2 {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        public a_2 a(boolean retry) {
            builder.retryOnConnectionFailure(retry);
            return this;
        }

        public a_2 a(long timeout, TimeUnit unit) {
            builder.connectTimeout(timeout, unit);
            return this;
        }

        public a_2 b(long timeout, TimeUnit unit) {
            builder.readTimeout(timeout, unit);
            return this;
        }

        public a_2 c(long timeout, TimeUnit unit) {
            builder.writeTimeout(timeout, unit);
            return this;
        }

        public a_2 a(B interceptor) {
            builder.addInterceptor(chain -> interceptor.intercept(new B.a_2(chain)).response);
            return this;
        }

        public a_2 a(q cookieJar) {
            builder.cookieJar(cookieJar);
            return this;
        }

        public F a() {
            return new F(builder.build());
        }
    }
}

// Stand-in: okhttp3.logging.HttpLoggingInterceptor under its obfuscated name d.b.a_2 (a_3 = its Level); hands on to okhttp.
package d.b;

import java.io.IOException;

import d.B;
import d.M;
import okhttp3.logging.HttpLoggingInterceptor;

public final class a_2 implements B {
    final HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();

    public void a(HttpLoggingInterceptor.Level level) {
        interceptor.setLevel(level);
    }

    @Override
    public M intercept(B.a_2 chain) throws IOException {
        return chain.proceed(interceptor);
    }

    public static final class a_3 {
        public static final HttpLoggingInterceptor.Level BODY = HttpLoggingInterceptor.Level.BODY;
    }
}

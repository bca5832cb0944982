// Stand-in: retrofit2.Retrofit under its obfuscated name f.x (a_2 = its Builder); hands on to Retrofit.
package f;

import okhttp3.OkHttpClient;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

public final class x {
    final Retrofit retrofit;

    x(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    public <T> T a(Class<T> service) {
        return retrofit.create(service);
    }

    public static final class a_2 {
        final Retrofit.Builder builder = new Retrofit.Builder();

        public a_2 a(String baseUrl) {
            builder.baseUrl(baseUrl);
            return this;
        }

        public a_2 a(OkHttpClient client) {
            builder.client(client);
            return this;
        }

        public a_2 a(CallAdapter.Factory factory) {
            builder.addCallAdapterFactory(factory);
            return this;
        }

        public a_2 a(Converter.Factory factory) {
            builder.addConverterFactory(factory);
            return this;
        }

        public x a() {
            return new x(builder.build());
        }
    }
}

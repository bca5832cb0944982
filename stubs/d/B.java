// Stand-in: okhttp3.Interceptor under its obfuscated name d.B (a_2 = Interceptor.Chain); hands on to okhttp.
package d;

import java.io.IOException;

import okhttp3.Interceptor;

public interface B {
    M intercept(a_2 chain) throws IOException;

    final class a_2 {
        final Interceptor.Chain chain;

        a_2(Interceptor.Chain chain) {
            this.chain = chain;
        }

        public I o() {
            return new I(chain.request());
        }

        public M a(I request) throws IOException {
            return new M(chain.proceed(request.request));
        }

        /** Runs a real okhttp interceptor (d.b.a_2's) on this chain. */
        public M proceed(Interceptor interceptor) throws IOException {
            return new M(interceptor.intercept(chain));
        }
    }
}

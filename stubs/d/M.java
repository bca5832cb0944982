// Stand-in: okhttp3.Response under its obfuscated name d.M; hands on to okhttp.
package d;

import okhttp3.Response;

public final class M {
    final Response response;

    M(Response response) {
        this.response = response;
    }

    public int e() {
        return response.code();
    }

    public String j() {
        return response.message();
    }

    public P c() {
        return response.body() == null ? null : new P(response.body());
    }
}

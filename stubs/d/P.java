// Stand-in: okhttp3.ResponseBody (its obfuscated name never appears, d.P chosen) returned by d.M.c(); hands on to okhttp.
package d;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

public final class P {
    final ResponseBody body;

    P(ResponseBody body) {
        this.body = body;
    }

    public String i() throws IOException {
        return body.string();
    }

    public MediaType f() {
        return body.contentType();
    }

    public void close() {
        body.close();
    }
}

// Stand-in: okhttp3.Call under its obfuscated name d.f_2; hands on to okhttp.
package d;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class f_2 {
    final Call call;

    f_2(Call call) {
        this.call = call;
    }

    public void a(g_2 callback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                callback.a(f_2.this, e);
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                callback.a(f_2.this, new M(response));
            }
        });
    }

    public I o() {
        return new I(call.request());
    }

    public M execute() throws IOException {
        return new M(call.execute());
    }

    public boolean isCanceled() {
        return call.isCanceled();
    }

    public void cancel() {
        call.cancel();
    }
}

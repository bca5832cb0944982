// Stand-in: FileDownloader's BaseDownloadTask under its obfuscated name c.f.a.a_2; downloads over okhttp to the path, calls back on the main thread.
package c.f.a;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

public final class a_2 {
    final OkHttpClient client;
    final String url;
    private String path;
    private q listener;

    a_2(OkHttpClient client, String url) {
        this.client = client;
        this.url = url;
    }

    public a_2 setPath(String path) {
        this.path = path;
        return this;
    }

    public a_2 a(q listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Each call sends a new request and returns nothing; FileDownloader's BaseDownloadTask.start()
     * returns the task id.
     */
    public void start() {
        Handler main = new Handler(Looper.getMainLooper());
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> listener.a(a_2.this, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " for " + url);
                    }
                    File target = new File(path);
                    File temp = new File(path + ".temp");
                    target.getAbsoluteFile().getParentFile().mkdirs();
                    try (BufferedSink sink = Okio.buffer(Okio.sink(temp))) {
                        sink.writeAll(response.body().source());
                    }
                    if (!temp.renameTo(target)) {
                        throw new IOException("cannot move download to " + path);
                    }
                    main.post(() -> listener.b(a_2.this));
                } catch (IOException e) {
                    main.post(() -> listener.a(a_2.this, e));
                } finally {
                    response.close();
                }
            }
        });
    }
}

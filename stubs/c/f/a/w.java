// Stand-in: FileDownloader (com.liulishuo.filedownloader.FileDownloader) under its obfuscated name c.f.a.w; downloads over okhttp.
package c.f.a;

import android.content.Context;

import okhttp3.OkHttpClient;

public final class w {
    private static final w INSTANCE = new w();
    final OkHttpClient client = new OkHttpClient();

    /** FileDownloader's setup: okhttp needs no service, so there is nothing to start. */
    public static void a(Context context) {
    }

    public static w b() {
        return INSTANCE;
    }

    public a_2 a(String url) {
        return new a_2(client, url);
    }
}

// Stand-in: okhttp3.Callback under its obfuscated name d.g_2; d.f_2 hands its calls on from okhttp.
package d;

import java.io.IOException;

public interface g_2 {
    void a(f_2 call, IOException e);

    void a(f_2 call, M response) throws IOException;
}

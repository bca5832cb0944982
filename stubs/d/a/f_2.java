// Stand-in: okhttp3.internal.Version under its obfuscated name d.a.f_2; hands on to okhttp.
package d.a;

import okhttp3.internal.Version;

public final class f_2 {
    public static String a() {
        return Version.userAgent();
    }
}

// Stand-in: okhttp3.CookieJar under its obfuscated name d.q; a cookie jar given to d.F.a_2 is handed to okhttp.
package d;

import okhttp3.CookieJar;

public interface q extends CookieJar {
}

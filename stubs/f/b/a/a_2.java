// Stand-in: retrofit2.converter.gson.GsonConverterFactory under its obfuscated name f.b.a.a_2; hands on to it.
package f.b.a;

import com.google.gson.Gson;

import retrofit2.converter.gson.GsonConverterFactory;

public final class a_2 {
    public static GsonConverterFactory a(Gson gson) {
        return GsonConverterFactory.create(gson);
    }
}

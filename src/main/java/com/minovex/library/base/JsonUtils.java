/*
 * Converts objects to and from JSON with one shared Gson instance held in an enum, and reads asset
 * files as UTF-8 text.
 */
package com.minovex.library.base;

import android.content.Context;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;

public class JsonUtils {

  enum GsonHolder {
    INSTANCE();
    Gson gson = new Gson();
  }

  public static String toJson(Object src) {
    return GsonHolder.INSTANCE.gson.toJson(src);
  }

  public static <T> T fromJson(String json, Class<T> clazz) {
    return GsonHolder.INSTANCE.gson.fromJson(json, clazz);
  }

  /**
   * Takes a reflective Type so generic targets such as a typed list can be parsed; the Class
   * variant cannot express those.
   */
  public static <T> T fromJsonType(String json, Type type) {
    return GsonHolder.INSTANCE.gson.fromJson(json, type);
  }

  public static String readAssetText(Context context, String assetFilePath) {
    try {
      InputStream is = context.getAssets().open(assetFilePath);
      // The buffer is sized from available() and filled by one read call; any IOException returns
      // null.
      int size = is.available();
      byte[] buffer = new byte[size];
      is.read(buffer);
      is.close();
      return new String(buffer, "UTF-8");
    } catch (IOException e) {
      e.printStackTrace();
    }
    return null;
  }
}

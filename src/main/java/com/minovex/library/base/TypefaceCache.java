/*
 * Caches typefaces loaded from assets, keyed by asset path, so each path is created once and then
 * shared. Lookups and loads are serialized on the map.
 */
package com.minovex.library.base;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class TypefaceCache {
  private static final Map<String, Typeface> typefaceCache = new HashMap<>();

  public static Typeface loadTypeface(String assetPath) {
    try {
      synchronized (typefaceCache) {
        if (!typefaceCache.containsKey(assetPath)) {
          Typeface t = Typeface.createFromAsset(AppContext.getApplication().getAssets(), assetPath);
          typefaceCache.put(assetPath, t);
        }
        return typefaceCache.get(assetPath);
      }
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * Uses the medium Roboto font bundled under the fonts asset folder.
   */
  public static Typeface getDefaultTypeface() {
    return loadTypeface("fonts/Roboto-Medium.ttf");
  }
}

/*
 * Counts how many times each promoted item was shown in each placement, stored as ints in the
 * SharedPreferences it is given. Promoter increments a count when it hands out a model, and counts
 * can be zeroed per placement or wiped together.
 */
package com.minovex.promotion;

import android.content.SharedPreferences;

import common.util.log.Logger;

import java.util.Set;

public class PlacementCounter {

  private SharedPreferences prefs;

  PlacementCounter(SharedPreferences prefs) {
    this.prefs = prefs;
  }

  /**
   * Joins the three parts with underscores: placement "splash", url "u" and image "i" give
   * "splash_u_i". A null part becomes the text "null".
   */
  private static String buildKey(String placement, String url, String image) {
    return placement + "_" + url + "_" + image;
  }

  public int getCount(String placement, String url, String image) {
    String key = buildKey(placement, url, image);
    int count = prefs.getInt(key, 0);
    Logger.debug("Promoter", "getCount ,placement = " + placement + " count = " + count+" url = "+url);
    return count;
  }

  /**
   * The first show stores 1, and each later show stores the previous count plus one; apply writes
   * asynchronously.
   */
  public void recordShow(String placement, String url, String image) {
    SharedPreferences.Editor editor = prefs.edit();
    String key = buildKey(placement, url, image);
    if (prefs.contains(key)) {
      int newCount = prefs.getInt(key, 0) + 1;
      editor.putInt(key, newCount);
      Logger.debug("Promoter", "show placement " + placement + " count = " + newCount+" url = "+url);
    } else {
      editor.putInt(key, 1);
      Logger.debug("Promoter", "show placement " + placement + " count = 1"+" url = "+url);
    }
    editor.apply();
  }

  public void resetPlacement(String placement) {
    Set<String> set = prefs.getAll().keySet();
    SharedPreferences.Editor editor = prefs.edit();
    for (String key : set) {
      // Matches any key that begins with the placement text, and sets it to 0 rather than removing
      // it.
      if (key.startsWith(placement)) {
        editor.putInt(key, 0);
      }
    }
    editor.apply();
    Logger.debug("Promoter", "Reset placement count ! placement = " + placement);
  }

  public  void clear() {
    SharedPreferences.Editor editor = prefs.edit();
    editor.clear();
    editor.apply();
    Logger.debug("Promoter", "Clear placement record !");
  }
}

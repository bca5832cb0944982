/*
 * Finds a view by id under a root, typed to what the caller expects. A null root, no match or a
 * thrown lookup all give null.
 */
package com.minovex.library.base;

import android.view.View;

public class ViewUtils {
  @SuppressWarnings("unchecked")
  public static <T extends View> T findView(View root, int id) {
    if (root == null) return null;
    T ret = null;
    try {
      ret = root.findViewById(id);
    } catch (Exception e) {
    }
    return ret;
  }
}

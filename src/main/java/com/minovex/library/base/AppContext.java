/*
 * Holds the process-wide Application. setApplication must run before any getter; passing null, or
 * reading before it is set, throws RuntimeException.
 */
package com.minovex.library.base;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;

public class AppContext {
  @SuppressLint("StaticFieldLeak")
  private static Application application;

  public static void setApplication(Application app) {
    if (app == null) throw new RuntimeException("base library not init exception");
    application = app;
  }

  @NonNull public static Context getApplication() {
    if (application == null) throw new RuntimeException("base library not init exception");
    return application;
  }
}

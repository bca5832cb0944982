/*
 * Opens a URL with a view intent that can be limited to the Play Store app and started as a new
 * task.
 */
package com.minovex.library.base;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class MarketUtils {

  public static boolean openStoreLink(Context context, String url, boolean onlyGooglePlayMarket,
      boolean newTask) {
    final Intent intent;
    intent = new Intent(Intent.ACTION_VIEW);
    Uri uri = Uri.parse(url);
    intent.setData(uri);
    // The new-task flag is needed when the context is not an Activity.
    if (newTask) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    if (onlyGooglePlayMarket) {
      intent.setPackage("com.android.vending");
    }
    try {
      // If no app can handle the intent, a long toast is shown and false is returned; other
      // exceptions propagate.
      context.startActivity(intent);
    } catch (ActivityNotFoundException e) {
      Toast.makeText(context.getApplicationContext(), "Google Play Store is not available now.",
          Toast.LENGTH_LONG).show();
      e.printStackTrace();
      return false;
    }
    return true;
  }
}

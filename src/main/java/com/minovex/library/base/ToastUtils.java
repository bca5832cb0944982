/*
 * Shows a long toast using the application context; AppContext must be set first.
 */
package com.minovex.library.base;

import android.widget.Toast;

public class ToastUtils {

    public static void showToast(CharSequence toast) {
        Toast.makeText(AppContext.getApplication(), toast, Toast.LENGTH_LONG).show();
    }
}

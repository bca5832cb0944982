/*
 * Static Android helpers for opening links and the store, reading a number after '#', hiding the
 * keyboard, building file Uris, finding an Activity and locking phone orientation. A single
 * progress dialog is kept in a static field shared with DialogCancelListener. showProgress only
 * creates one while none is held, and dismissProgress or a cancel must clear the field before
 * another can appear.
 */
package com.minovex.color.download;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.lang.reflect.Field;

public class ContextUtils {
    /**
     * Holds at most one dialog at a time. It keeps a reference to its Activity until
     * dismissProgress runs or the dialog is cancelled.
     */
    static ProgressDialog progressDialog;

    public static void openLink(Context context, String link) {
        try {
            if (link != null) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(link));
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the part after the first '#' as an int. "page#5" gives 5, "page#3#4" gives 3, and
     * "page", "page#" or "page#x" give -1, because split drops trailing empty parts and a parse
     * error is caught.
     */
    public static int parseSuffixInt(String value) {
        int index = -1;
        try {
            if (value != null) {
                String[] parts = value.split("#");
                if (parts.length >= 2) {
                    index = Integer.parseInt(parts[1]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return index;
    }

    public static void openUrl(Context context, String url) {
        if (url != null) {
            if (url.startsWith("market://")) {
                openPlayStore(context, url, true);
            } else if (url.startsWith("http://") || url.startsWith("https://")
                    || url.startsWith("minovex://")
            ) {
                openLink(context, url);
            }
        }
    }

    /**
     * Compares only the size bits of screenLayout, so both large and xlarge screens count as
     * tablets.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * The amazon flag becomes usePackage, so true pins the intent to com.android.vending.
     */
    public static boolean openPlayStore(Context context, String storeUrl, boolean amazon) {
        return launchViewIntent(context, storeUrl, amazon, false);
    }

    /**
     * Returns true once startActivity accepts the intent. When no activity can handle it, a toast
     * is shown through the application context and false is returned. Other exceptions are not
     * caught here.
     */
    public static boolean launchViewIntent(Context context, String uri, boolean usePackage, boolean launchAsNewTask) {
        Uri webpage = Uri.parse(uri);
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        if (launchAsNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        if (usePackage) {
            intent.setPackage("com.android.vending");
        }

        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context.getApplicationContext(), "Google Play Store is not available now.", Toast.LENGTH_LONG).show();
            ex.printStackTrace();
        }
        return false;
    }

    public static void hideKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Clears the input method manager's view references that belong to the given context.
     */
    public static void clearImeViewReferences(Context ctx) {
        if(ctx ==null){
            return;
        }
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // Each named field is read by reflection. Null fields are skipped, and a missing field
        // only prints a stack trace before the loop moves on.
        String[] refRefs = {"mCurRootView", "mServedView", "mNextServedView"};
        for (String name : refRefs) {
            try {
                Field field = imm.getClass().getDeclaredField(name);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                Object instance = field.get(imm);
                if (instance != null && instance instanceof View) {
                    if (((View) instance).getContext() == ctx) {
                        // Remove 1st-level reference
                        field.set(imm, null);
                    } else {
                        // the view belongs to another context, leave the rest untouched
                        return;
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    public static Uri getFileUri(Context context, File file) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    public static boolean isFragmentActive(Fragment fragment) {
        if (fragment != null && fragment.isAdded() && fragment.getActivity() != null) {
            return true;
        }
        return false;
    }

    public static void showProgress(Activity activity, String message) {
        showProgressWithCancel(activity, message, null);
    }

    public static void showProgressWithCancel(Activity activity, String message, DialogInterface.OnCancelListener cancelListener) {
        // A call made while a dialog is still held, or for a missing or finishing Activity, does
        // nothing. setCancelable(false) means back cannot cancel it, so the listener only runs if
        // the dialog is cancelled in code.
        if (progressDialog == null && activity != null && !activity.isFinishing()) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(message);
            progressDialog.setCancelable(false);
            progressDialog.setOnCancelListener(new DialogCancelListener(cancelListener));
            progressDialog.show();
        }
    }

    public static void dismissProgress() {
        if (progressDialog != null && progressDialog.getContext() != null) {
            progressDialog.dismiss();
        }
        // The field is cleared even when there was no dialog or no context, so the next show can
        // create one.
        progressDialog = null;
    }

    public static Activity findActivity(View itemView) {
        if (itemView.getContext() instanceof Activity) {
            return (Activity) itemView.getContext();
        } else if (((ContextWrapper) itemView.getContext()).getBaseContext() instanceof Activity) {
            return (Activity) ((ContextWrapper) itemView.getContext()).getBaseContext();
        }
        return null;
    }

    public static void showGravityToast(Context context, int messageRid, int gravity) {
        Toast toast = Toast.makeText(context, messageRid, Toast.LENGTH_SHORT);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    public static void lockPortrait(Activity activity) {
        // Orientation is left free on tablets as judged by isTablet.
        if (activity != null && !isTablet(activity)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}

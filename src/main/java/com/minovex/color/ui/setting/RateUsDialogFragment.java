/*
 * Rating dialog with a star picker. Choosing 1 to 4 stars opens the in-app rate-us screen with
 * that count, choosing 5 opens the app's store details page, and any choice closes the dialog.
 * show() replaces an earlier dialog under the same tag and reports a failed commit to the crash
 * reporter instead of throwing.
 */
package com.minovex.color.ui.setting;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.minovex.color.common.ui.SecondLevelActivity;
import com.minovex.color.common.widget.StarView;
import com.minovex.color.download.ContextUtils;
import com.minovex.library.base.ViewUtils;
import com.tencent.bugly.crashreport.CrashReport;

public class RateUsDialogFragment extends DialogFragment implements StarView.OnItemSelectedListener {
    private MaterialDialog dialog;
    private View dialogView;
    private StarView starView;
    public static RateUsDialogFragment newInstance() {
        RateUsDialogFragment fragment = new RateUsDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The custom view is inflated once per fragment instance and reused if the dialog is
        // rebuilt, so the star listener and playing state are set only the first time.
        if (dialogView == null) {
            dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_fragment_rate_us, null);
            starView = ViewUtils.findView(dialogView, R.id.starView);
            starView.setOnItemSelectedListener(this);
            starView.setPlaying(true);
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
        builder.customView(dialogView, false);
        // A new dialog is built on each call and kept in dialog, which onDismiss clears.
        dialog = builder.build();
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        dialogInterface.dismiss();
        dialog = null;
    }

    @Override
    public void onItemSelected(int position) {
        Context context = dialogView.getContext();
        // Positions outside 1 to 5 open nothing but still fall through to dismiss.
        if (position == 1 || position == 2 || position == 3 || position == 4) {
            SecondLevelActivity.startRateUs(context, position);
        } else if (position == 5) {
            ContextUtils.openUrl(context, "market://details?id=" + getContext().getPackageName());
        }
        dismiss();
    }

    public static void show(FragmentManager fragmentManager) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Removing the earlier fragment with this tag in the same transaction leaves at most one
        // rating dialog attached.
        Fragment prev = fragmentManager.findFragmentByTag("dialogFragment");
        if (prev != null) {
            ft.remove(prev);
        }
        DialogFragment dialogFragment = RateUsDialogFragment.newInstance();
        try {
            dialogFragment.show(ft, "dialogFragment");
        } catch (IllegalStateException e) {
            CrashReport.postCatchedException(new Throwable("fragment commit failed! " + e.toString()));
        }
    }
}

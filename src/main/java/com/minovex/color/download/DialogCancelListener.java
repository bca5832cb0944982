/*
 * Wraps a caller's cancel listener so that cancelling the progress dialog also clears
 * ContextUtils.progressDialog, letting the next show build a new one. A null listener is skipped.
 */
package com.minovex.color.download;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
    final DialogInterface.OnCancelListener listener;

    DialogCancelListener(DialogInterface.OnCancelListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        ContextUtils.progressDialog = null;
        if (this.listener != null) {
            this.listener.onCancel(dialog);
        }
    }
}

/*
 * Handles the result of one connection attempt: it sets the manager's connected flag and runs the
 * deferred task on success, and clears the flag on disconnect.
 */
package com.minovex.purchase.billing;

import android.util.Log;

import com.android.billingclient.api.BillingClientStateListener;

class SetupFinishedListener implements BillingClientStateListener {
    final BillingManager manager;
    final Runnable onSuccess;

    SetupFinishedListener(BillingManager manager, Runnable onSuccess) {
        this.manager = manager;
        this.onSuccess = onSuccess;
    }

    @Override
    public void onBillingSetupFinished(int resultCode) {
        Log.d("BillingManager", "Setup finished. Response code: " + resultCode);
        if (resultCode == 0) {
            manager.connected = true;
            Runnable runnable = this.onSuccess;
            if (runnable != null) {
                runnable.run();
            }
        }

        // This is written after onSuccess returns, so code inside onSuccess still reads the
        // previous value, which is -1 on the first setup. On failure, connected is left unchanged
        // and the task never runs.
        manager.setupResultCode = resultCode;
    }

    @Override
    public void onBillingServiceDisconnected() {
        manager.connected = false;
    }
}

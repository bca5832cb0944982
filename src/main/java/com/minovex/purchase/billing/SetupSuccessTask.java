/*
 * Runs after the first successful connection: it tells the manager's listener that setup is
 * complete, then asks the manager to query inventory.
 */
package com.minovex.purchase.billing;

import android.util.Log;

class SetupSuccessTask implements Runnable {
    final BillingManager manager;

    SetupSuccessTask(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.listener.onSetupComplete();
        Log.d("BillingManager", "Setup successful. Querying inventory.");
        manager.queryInventory();
    }
}

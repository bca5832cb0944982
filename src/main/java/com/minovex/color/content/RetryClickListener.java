/*
 * Forwards retry button clicks to the owning NetworkStatusView's current listener, reading it at
 * click time and doing nothing while none is set.
 */
package com.minovex.color.content;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final NetworkStatusView owner;

    RetryClickListener(NetworkStatusView owner) {
        this.owner=owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onRetry();
        }
    }
}

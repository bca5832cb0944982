/*
 * Retry listener for a BaseLoadDataFragment's network status view. A retry starts the fragment's
 * load again with the indicator showing, and it does nothing while the load flag is still set.
 */
package com.minovex.color.common.ui;

import com.minovex.color.content.NetworkStatusView;

class FragmentLoadCallback implements NetworkStatusView.RetryListener {

    final BaseLoadDataFragment fragment;

    FragmentLoadCallback(BaseLoadDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetry() {
        fragment.loadDataWithIndicator();
    }
}

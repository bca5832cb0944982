/*
 * Drives a status area inside a given root view that shows either a loading spinner or a retry
 * button. The constructor looks up both child views and wires the retry button to a
 * RetryClickListener, which forwards clicks to whichever RetryListener is set at click time.
 * updateVisibility chooses loading or error from the device's connection state, or hides the area.
 * release drops all view and listener references.
 */
package com.minovex.color.content;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

import com.minovex.color.App;
import com.minovex.color.download.NetworkUtils;
import com.minovex.library.base.ViewUtils;
import com.wang.avi.AVLoadingIndicatorView;

public class NetworkStatusView {

    public interface RetryListener {
        void onRetry();
    }

    private View rootView;
    private AVLoadingIndicatorView loadingView;
    private TextView retryButton;

    RetryListener listener;

    public NetworkStatusView(View rootView) {
        // With a null root all fields stay null, so only the methods that check first, such as
        // updateVisibility and setTextColor, do anything.
        if (rootView == null) {
            return;
        }
        this.rootView = rootView;
        retryButton = ViewUtils.findView(rootView, R.id.network_retry);
        loadingView = ViewUtils.findView(rootView, R.id.network_loading);

        setupRetry();
    }

    private void setupRetry() {
        if (isViewReady()) {
            retryButton.setOnClickListener(new RetryClickListener(this));
        }
    }

    private boolean isViewReady() {
        return rootView != null && retryButton != null && loadingView != null;
    }

    /**
     * 显示加载状态
     */
    public void showLoading() {
        rootView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
    }

    /**
     * 显示错误状态
     */
    public void showError() {
        showErrorState(true);
    }

    /**
     * @param tryNow 是否立即尝试显示加载中，否则隐藏
     * @return 1 显示加载中 0没有网络了 -1其他
     */
    public int updateVisibility(boolean tryNow) {
        // Returns 1 after showing loading, 0 after showing the error with no connection, and -1
        // when the views are missing or when tryNow is false and the area was hidden.
        if (isViewReady()) {
            if (tryNow) {
                if (NetworkUtils.isNetworkConnected(App.appContext)) {
                    showLoading();
                    return 1;
                } else {
                    showError();
                    return 0;
                }
            } else {
                rootView.setVisibility(View.GONE);
            }
        }
        return -1;
    }

    public void showErrorState(boolean network) {
        rootView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        retryButton.setVisibility(View.VISIBLE);
        // The flag only controls the Snackbar; the retry button is shown either way.
        if (network) {
            Snackbar.make(rootView, App.appContext.getString(R.string.network_error), Snackbar.LENGTH_SHORT).show();
        }
    }

    public void setTextColor(int color) {
        if (retryButton != null) {
            retryButton.setTextColor(color);
        }
    }

    public void setRetryListener(RetryListener retryListener) {
        this.listener = retryListener;
    }

    public void release() {
        // After release isViewReady is false, so updateVisibility returns -1 and retry clicks find
        // no listener.
        rootView = null;
        loadingView = null;
        listener = null;
        retryButton = null;
    }
}

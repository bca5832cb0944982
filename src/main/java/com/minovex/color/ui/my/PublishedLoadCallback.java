/*
 * Feeds one page of published gallery images into MyPublishedFragment's adapter, then updates the
 * load-more state, the fragment's loading state and its empty tip. The request position it was
 * built with decides whether mock data is accepted. It is also passed to replaceImages as the flag
 * position == 0.
 */
package com.minovex.color.ui.my;

import android.view.View;

import com.minovex.color.network2.BaseRequest;
import com.minovex.color.model.gallery.GalleryImageList;
import com.minovex.library.base.JsonUtils;

class PublishedLoadCallback implements BaseRequest.RequestCallback {
    final private int position;
    final private MyPublishedFragment fragment;

    PublishedLoadCallback(MyPublishedFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onPartial(boolean isMock, String result) {
        // Mock data is used only for the first page while the adapter is still empty. A mock
        // result at position 20, or one at 0 with 12 items already shown, is ignored.
        if (isMock && (position > 0 || fragment.adapter.getItemCount() > 0)) {
            return;
        }
        GalleryImageList list = JsonUtils.fromJson(result, GalleryImageList.class);
        fragment.adapter.replaceImages(list, position == 0);
        // With fewer items held than the server's total, for example 20 of 45, load-more stays on;
        // at 45 of 45 it stops.
        if (fragment.adapter.getItemCount() < list.getTotal()) {
            fragment.adapter.startLoadingMore();
        } else {
            fragment.adapter.stopLoadingMore();
        }
        fragment.adapter.notifyDataSetChanged();
        fragment.resetLoadState(false);
        fragment.emptyTip.setVisibility(fragment.adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSuccess(String result) {
        // resetLoadState gets true only when the adapter is still empty after the request ends.
        fragment.resetLoadState(fragment.adapter.getItemCount() == 0);
        fragment.emptyTip.setVisibility(View.GONE);
    }

    @Override
    public void onError(String result) {
        fragment.resetLoadState(fragment.adapter.getItemCount() == 0);
        fragment.emptyTip.setVisibility(View.GONE);
    }
}

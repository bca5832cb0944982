/*
 * Handles the response to a request for more images in the gallery details screen. It parses the
 * images into the fragment's adapter and decides whether more pages remain. A partial response and
 * an error both end by re-attaching the adapter to the fragment's list and clearing the load
 * state.
 */
package com.minovex.color.ui.gallery;

import com.minovex.color.model.gallery.GalleryImageList;
import com.minovex.color.network2.BaseRequest;
import com.minovex.library.base.JsonUtils;

class DetailsLoadCallback implements BaseRequest.RequestCallback {

    final GalleryImageDetailsFragment fragment;

    DetailsLoadCallback(GalleryImageDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPartial(boolean alreadyShowing, String json) {
        // A response flagged as already showing is skipped and leaves the list as it is.
        if (alreadyShowing) {
            return;
        }
        GalleryImageList list = JsonUtils.fromJson(json, GalleryImageList.class);
        fragment.adapter.updateGalleryList(list, false);

        // Load-more stays on while fewer images are held than the server total. For example, 20 of
        // 45 keeps it on and 45 of 45 turns it off.
        if (fragment.adapter.getGalleryImageCount() < list.getTotal()) {
            fragment.adapter.startLoadingMore();
        } else {
            fragment.adapter.stopLoadingMore();
        }

        fragment.recyclerView.setAdapter(fragment.adapter);

        fragment.resetLoadState(false);
    }

    @Override
    public void onError(String msg) {
        fragment.adapter.stopLoadingMore();
        fragment.recyclerView.setAdapter(fragment.adapter);
        fragment.resetLoadState(false);
    }

    @Override
    public void onSuccess(String json) {

    }
}

/*
 * Merges one page of the viewed user's published images into the fragment's adapter. Cached
 * replies are used only for the first page while the list is still empty. Load-more stays on while
 * the adapter holds fewer items than the total in the reply. The empty tip shows only when no item
 * is listed after the merge.
 */
package com.minovex.color.ui.user;

import android.view.View;

import com.minovex.color.network2.BaseRequest;
import com.minovex.color.model.gallery.GalleryImageList;
import com.minovex.library.base.JsonUtils;

class PublishedListCallback implements BaseRequest.RequestCallback {
    final UserInfoFragment fragment;
    final int page;

    PublishedListCallback(UserInfoFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void onPartial(boolean fromCache, String response) {
        // Example: a cached reply for offset 20, or for offset 0 while items are already on
        // screen, is dropped, so a cached body never overwrites a list already shown.
        if (fromCache && ((page > 0) || fragment.publishedAdapter.getItemCount() > 0)) {
            return;
        }

        GalleryImageList images = JsonUtils.fromJson(response, GalleryImageList.class);
        // The second argument is true only for offset 0, the first page.
        fragment.publishedAdapter.replaceImages(images, page == 0);
        if (fragment.publishedAdapter.getItemCount() < images.getTotal()) {
            fragment.publishedAdapter.startLoadingMore();
        } else {
            fragment.publishedAdapter.stopLoadingMore();
        }

        fragment.publishedAdapter.notifyDataSetChanged();

        fragment.resetLoadState(false);

        fragment.tipLayout.setVisibility(fragment.publishedAdapter.getItemCount() == 0 ?
                View.VISIBLE : View.GONE);
    }

    @Override
    public void onSuccess(String response) {
        // Passes whether the adapter is still empty to the base class's load-state handling; the
        // tip is hidden either way.
        fragment.resetLoadState(fragment.publishedAdapter.getItemCount() == 0);
        fragment.tipLayout.setVisibility(View.GONE);
    }

    @Override
    public void onError(String errorMsg) {
        fragment.resetLoadState(fragment.publishedAdapter.getItemCount() == 0);
        fragment.tipLayout.setVisibility(View.GONE);
    }
}

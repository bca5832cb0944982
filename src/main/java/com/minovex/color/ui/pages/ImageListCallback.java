/*
 * Handles each response of an image-list request for PagesImageFragment. An accepted partial
 * payload is parsed and trimmed, and images equal to ones LocalDataManager holds are replaced by
 * the stored instances. Every image is tagged with origin "pages" before going to the adapter.
 * Load-more stays on while the adapter's image count is below the server total, and ad visibility
 * is refreshed if the page is visible. Final success or error reset the load state, flagged empty
 * when the adapter has no items.
 */
package com.minovex.color.ui.pages;

import com.minovex.color.cache.LocalDataManager;
import com.minovex.color.network2.BaseRequest;
import com.minovex.color.model.pages.ColorImage;
import com.minovex.color.model.pages.ColorImageList;
import com.minovex.color.download.ContextUtils;
import com.minovex.library.base.JsonUtils;

import java.util.List;

class ImageListCallback implements BaseRequest.RequestCallback {
  final PagesImageFragment fragment;
  /**
   * Zero marks a first load: cached payloads are used and setImages gets true. Any other value
   * ignores cached payloads.
   */
  final int refresh;

  ImageListCallback(PagesImageFragment fragment, int refresh) {
    this.fragment = fragment;
    this.refresh = refresh;
  }

  @Override
  public void onPartial(boolean fromCache, String content) {//缓存也更新
    if (!ContextUtils.isFragmentActive(fragment)) {
      return;
    }
    if (refresh != 0 && fromCache) {
      return;
    }
    ColorImageList imageList = JsonUtils.fromJson(content, ColorImageList.class);
    // Trimming runs before matching, so only the images it keeps are swapped and tagged.
    imageList.trimImage();
    List<ColorImage> allList = LocalDataManager.getInstance().getImages();
    for (int position = 0; position < imageList.getImageList().size(); position++) {
      int index  = allList.indexOf(imageList.getImageList().get(position));
      if (index >= 0) {
        imageList.getImageList().set(position, allList.get(index));
      }
    }
    for (ColorImage image : imageList.getImageList()) {
      // Runs after the swap, so stored and newly parsed images alike carry the "pages" origin.
      image.setFrom("pages");
    }
    fragment.adapter.setImages(imageList, refresh == 0);
    if (fragment.adapter.getColorImageCount() < imageList.getTotal()) {
      fragment.adapter.startLoadingMore();
    } else {
      fragment.adapter.stopLoadingMore();
    }
    fragment.adapter.notifyDataSetChanged();
    fragment.resetLoadState(false);
    if (fragment.getUserVisibleHint()) {
      fragment.updateAdVisibility(true);
    }
  }

  @Override
  public void onSuccess(String content) {
    if (!ContextUtils.isFragmentActive(fragment)) {
      return;
    }
    fragment.resetLoadState(fragment.adapter.getItemCount() == 0);
  }

  @Override
  public void onError(String msg) {
    if (!ContextUtils.isFragmentActive(fragment)) {
      return;
    }
    fragment.resetLoadState(fragment.adapter.getItemCount() == 0);
  }
}

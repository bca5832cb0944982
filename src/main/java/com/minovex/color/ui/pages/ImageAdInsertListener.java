/*
 * Inserts the ad marker into PagesImageFragment's adapter list when an ad loads, once per list and
 * only into a non-empty list. The index is 2, 4 or 6, picked at random.
 */
package com.minovex.color.ui.pages;

import com.minovex.library.ads.bean.AbsAd;
import com.minovex.library.ads.listener.SimpleAdListener;

import java.util.List;
import java.util.Random;

class ImageAdInsertListener extends SimpleAdListener {
  final PagesImageFragment fragment;

  ImageAdInsertListener(PagesImageFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public void onAdLoaded(AbsAd ad) {
    // 9984 marks the ad item in the adapter's list
    if (!fragment.adapter.getItems().contains(9984)
        && fragment.adapter.getItems().size() > 0) {
      int[] firstArray = {2, 4, 6};
      // nextInt(10) yields 0 to 9: 0 to 4 choose index 2, 5 to 7 choose 4, and 8 or 9 choose 6.
      int firstRandom = new Random().nextInt(10);
      int firstPosition;
      //50% 2
      //30% 4
      //20% 6
      if (firstRandom < 5) {
        firstPosition = 0;
      } else if (firstRandom < 8) {
        firstPosition = 1;
      } else {
        firstPosition = 2;
      }
      int position = firstArray[firstPosition];
      // A position equal to the size appends at the end, and only larger ones are dropped. For
      // example, with 3 items index 2 is kept while 4 and 6 return early.
      if (position > fragment.adapter.getItems().size()) {
        return;
      }
      fragment.adapter.getItems().add(position, 9984);
      fragment.adapter.notifyItemInserted(position);
    }
  }
}

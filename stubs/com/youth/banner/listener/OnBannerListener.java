// Stand-in for the Banner library's click listener (not served by a registry): told which page was clicked.
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}

/*
 * A BaseRequest subclass whose only addition is a reference to the HomeDataLoader that builds it.
 */
package com.minovex.color.content;

import com.minovex.color.network2.BaseRequest;

class BannerRequest extends BaseRequest {

    final HomeDataLoader loader;

    BannerRequest(HomeDataLoader loader, String url, boolean userIdRequired) {
        super(url, userIdRequired);
        this.loader=loader;
    }
}

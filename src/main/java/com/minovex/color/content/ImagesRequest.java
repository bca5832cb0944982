package com.minovex.color.content;

import com.minovex.color.network2.BaseRequest;

/**
 * Request for the hot images category. It keeps the loader that created it.
 */
class ImagesRequest extends BaseRequest {

    final HomeDataLoader loader;

    ImagesRequest(HomeDataLoader loader, String url, boolean userIdRequired) {
        super(url, userIdRequired);
        this.loader=loader;
    }
}

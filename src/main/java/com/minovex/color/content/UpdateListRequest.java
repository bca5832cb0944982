package com.minovex.color.content;

import com.minovex.color.network2.BaseRequest;

class UpdateListRequest extends BaseRequest{

    final HomeDataLoader loader;


    UpdateListRequest(HomeDataLoader loader, String url, boolean userIdRequired) {
        super(url, userIdRequired);
        this.loader=loader;
    }
}

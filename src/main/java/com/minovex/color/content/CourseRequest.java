/*
 * A BaseRequest subclass whose only addition is a reference to the HomeDataLoader that builds it.
 */
package com.minovex.color.content;

import com.minovex.color.network2.BaseRequest;

class CourseRequest extends BaseRequest{

    final HomeDataLoader loader;

    CourseRequest(HomeDataLoader loader, String url, boolean userIdRequired) {
        super(url, userIdRequired);
        this.loader=loader;
    }
}

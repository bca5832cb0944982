/*
 * Requests one page of the course list, sending offset as a string parameter and reading the reply
 * through the callback.
 */
package com.minovex.color.model.course;

import com.minovex.color.network2.BaseRequest;

public class CourseListManager extends BaseRequest {

    public CourseListManager() {
        super("/course/list", true);
    }

    public void getCourseList(int offset, RequestCallback callback) {
        mParams.put("offset", String.valueOf(offset));
        readData(mParams, callback);
    }
}

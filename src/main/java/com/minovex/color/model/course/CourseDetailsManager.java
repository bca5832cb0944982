/*
 * Asks the section endpoint for one course's sections, putting courseId into the inherited
 * parameter map and reading the reply through the callback.
 */
package com.minovex.color.model.course;

import com.minovex.color.network2.BaseRequest;

public class CourseDetailsManager extends BaseRequest {

    public CourseDetailsManager() {
        super("/course/getSection", true);
    }

    public void getSection(String courseId, RequestCallback callback) {
        mParams.put("courseId", courseId);
        readData(mParams, callback);
    }
}

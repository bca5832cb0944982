/*
 * Reports that the user joined a course by writing a JSON body that holds only courseId, with the
 * reply going to the optional callback.
 */
package com.minovex.color.model.course;

import com.minovex.color.network2.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseJoinManager extends BaseRequest {

    public CourseJoinManager() {
        super("/course/join", true);
    }

    public void postJoin(String courseId, RequestCallback callback) {
        JSONObject jsonObject = new JSONObject();
        // An exception from put is only printed, and writeData still runs afterwards.
        try {
            jsonObject.put("courseId", courseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        writeData(jsonObject.toString(), callback);
    }
}

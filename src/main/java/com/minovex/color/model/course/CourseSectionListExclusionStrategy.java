/*
 * Gson rule that drops any field named courseSectionList in any class while keeping every class;
 * Course.toJsonString uses it when onlySelf is false.
 */
package com.minovex.color.model.course;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

class CourseSectionListExclusionStrategy implements ExclusionStrategy {

    final Course course;

    CourseSectionListExclusionStrategy(Course course) {
        this.course = course;
    }

    @Override public boolean shouldSkipField(FieldAttributes f) {
        return f.getName().equals("courseSectionList");
    }

    @Override public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }
}

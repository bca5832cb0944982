/*
 * Wraps one Course in a public field that the constructor sets.
 */
package com.minovex.color.message;

import com.minovex.color.model.course.Course;

public class CourseHolder {
    public Course course;

    public CourseHolder(Course course) {
        this.course = course;
    }
}

/*
 * Pairs a Course with one of its CourseSection values in two public fields, both set by the
 * constructor.
 */
package com.minovex.color.message;

import com.minovex.color.model.course.Course;
import com.minovex.color.model.course.CourseSection;

public class CourseSectionHolder {
    public Course course;
    public CourseSection section;

    public CourseSectionHolder(Course course, CourseSection section) {
        this.course = course;
        this.section = section;
    }
}

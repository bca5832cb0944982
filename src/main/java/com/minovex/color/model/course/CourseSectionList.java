package com.minovex.color.model.course;

import java.util.List;

/**
 * The sections of one course, as the server sends them and CourseSectionDao stores them.
 */
public class CourseSectionList {
    private List<CourseSection> sectionList;

    public List<CourseSection> getSectionList() {
        return sectionList;
    }
}

/*
 * Page of courses with a total count; adjustData should run after parsing so that cached study
 * progress is restored.
 */
package com.minovex.color.model.course;

import com.minovex.color.App;
import com.minovex.color.cache2.CourseDao;
import com.minovex.library.base.JsonUtils;

import java.util.List;

public class CourseList {

    private int total;

    private List<Course> courseList;

    /**
     * Merges each course's cached progress from CourseDao and counts the started, unfinished
     * courses that can be studied today. For example, one course last studied yesterday with
     * sections left plus one with every section done gives 1. courseList must be non-null.
     */
    public int adjustData() {
        int readyCount = 0;
        for (Course course : getCourseList()) {
            String json = CourseDao.getInstance(App.appContext)
                    .find(course.getCourseId());
            if (json != null) {
                Course temp = JsonUtils.fromJson(json, Course.class);
                course.copyStudyState(temp);
            }

            if (course.isTodayReady() && course.isActive()) {
                ++ readyCount;
            }
        }
        return readyCount;
    }

    public List<Course> getCourseList() {
        return courseList;
    }

    public int getTotal() {
        return total;
    }
}

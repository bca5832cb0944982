/*
 * Holds one course as parsed from the server, together with the local study progress, which
 * advances at most one section per calendar day. incrementJoinCount starts a course once: it
 * reports the join, broadcasts the change and caches the course as JSON under its id.
 * markTodayStudyFinish then advances studyedCount whenever isTodayReady allows it. CourseList
 * later merges the cached progress back into freshly loaded courses through copyStudyState, and
 * reset returns the course and its sections to the unstarted state.
 */
package com.minovex.color.model.course;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.minovex.color.App;
import com.minovex.color.common.model.AnalyzeEventManager;
import com.minovex.color.cache2.CourseDao;
import com.minovex.color.helper.UiUtils;
import com.minovex.color.message.CourseHolder;
import com.minovex.color.helper2.AnalyticsTracker;
import com.minovex.library.base.JsonUtils;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class Course {

    private String courseId;

    private String figure;
    private List<String> figureList;
    private String subFigure;
    private String name;
    private String desc;
    private String slogon;
    private int sectionCount;
    private int freeCount;
    private int joinedCount;

    private CourseSectionList courseSectionList;

    // 当前学习进度的已经完成的 section count.
    private int studyedCount;

    // 最后完成时间
    private long lastStudyDayTime;
    // 是否开始学习
    private boolean isStart;

    /**
     * Copies only the three progress fields, so server data such as joinedCount keeps its loaded
     * value; a null argument changes nothing.
     */
    public void copyStudyState(Course course) {
        if (course != null) {
            this.studyedCount = course.studyedCount;
            this.lastStudyDayTime = course.lastStudyDayTime;
            this.isStart = course.isStart;
        }
    }

    /**
     * Picks the icon for section i: with studyedCount 2, sections 0 and 1 show passed, section 2
     * shows ready only while today is still open, and sections 3 onward show locked.
     */
    public int getBitmapResIdByStudyState(int i) {
        if (i < getStudyedCount()) {
            return R.drawable.ic_course_pass;
        } else if (isTodayReady() && i == getStudyedCount()) {
            return R.drawable.ic_course_ready;
        } else {
            return R.drawable.ic_course_lock;
        }
    }

    public String getCourseId() {
        return courseId;
    }

    public CourseSectionList getCourseSectionList() {
        return courseSectionList;
    }

    /**
     * Returns today's section, or null when there is no section list or today is already done;
     * when today is ready, studyedCount must be below the list size.
     */
    public CourseSection getCurrentCourseSection() {
        if (courseSectionList != null) {
            if (isTodayReady()) {
                return courseSectionList.getSectionList().get(studyedCount);
            }
        }
        return null;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Uses the first figure, or an empty string when there is none, and lets UiUtils build a crop
     * URL for the given size.
     */
    public String getFigure(int sw, int sh) {
        String figure = (figureList != null && figureList.size() > 0) ?
                figureList.get(0) : "";
        return UiUtils.buildCropUrl(figure, sw, sh);
    }

    public String getFigureSmall() {
        return (figureList != null && figureList.size() > 1) ? figureList.get(1) : "";
    }

    public int getFreeCount() {
        return freeCount;
    }

    public int getJoinedCount() {
        return joinedCount;
    }

    public long getLastStudyDayTime() {
        return lastStudyDayTime;
    }

    public String getName() {
        return name;
    }

    public int getSectionCount() {
        return sectionCount;
    }

    public String getSlogon() {
        return slogon;
    }

    public int getStudyedCount() {
        return studyedCount;
    }

    public String getSubFigure() {
        return subFigure;
    }

    /**
     * The isStart guard makes repeat calls do nothing, so counting, posting, caching and tracking
     * happen once per start; the join request is sent without a callback.
     */
    public void incrementJoinCount() {
        if (!isStart) {
            ++joinedCount;
            isStart = true;
            new CourseJoinManager().postJoin(getCourseId(), null);
            EventBus.getDefault().post(new CourseHolder(this));
            CourseDao.getInstance(App.appContext)
                    .save(courseId, JsonUtils.toJson(this));
            AnalyticsTracker
                    .trackAction(AnalyzeEventManager.EVENT_TYPE_COURSE_START, courseId);
        }
    }

    public boolean isActive() {
        return isStart() && studyedCount < sectionCount;
    }

    public boolean isStart() {
        return isStart;
    }

    /**
     * True when the current year, month or day of month is greater than that of the last finish
     * time; a time of 0, as after reset, falls in an earlier year, so a fresh course is ready.
     */
    public boolean isTodayReady() {
        Calendar today = Calendar.getInstance();
        Calendar lastCompleteDay = Calendar.getInstance();
        lastCompleteDay.setTimeInMillis(lastStudyDayTime);
        return today.get(Calendar.YEAR) > lastCompleteDay.get(Calendar.YEAR) ||
                today.get(Calendar.MONTH) > lastCompleteDay
                        .get(Calendar.MONTH) ||
                today.get(Calendar.DAY_OF_MONTH) >
                        lastCompleteDay.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Stamping the time makes isTodayReady false for the rest of the day, so a second call on the
     * same day returns false; finishing the last section also sends a finish event, and nothing is
     * saved here.
     */
    public boolean markTodayStudyFinish() {
        if (isTodayReady()) {
            lastStudyDayTime = System.currentTimeMillis();
            ++ this.studyedCount;
            if (studyedCount == sectionCount) {
                AnalyticsTracker
                        .trackAction(AnalyzeEventManager.EVENT_TYPE_COURSE_FINISH, "");
            }
            return true;
        }
        return false;
    }

    /**
     * Clears progress plus each section's answers and local image, which makes isTodayReady true
     * again.
     */
    public void reset() {
        lastStudyDayTime = 0;
        this.studyedCount = 0;
        this.isStart = false;
        if (courseSectionList != null) {
            for (CourseSection section : courseSectionList.getSectionList()) {
                section.reset();
            }
        }
    }

    public void setCourseSectionList(CourseSectionList courseSectionList) {
        this.courseSectionList = courseSectionList;
    }

    public void setJoinedCount(int joinedCount) {
        this.joinedCount = joinedCount;
    }

    /**
     * With onlySelf true every field, the section list included, is written; with false the
     * strategy drops courseSectionList.
     */
    public String toJsonString(boolean onlySelf) {
        Gson gson = onlySelf
                ? new Gson() :
                new GsonBuilder()
                        .setExclusionStrategies(new CourseSectionListExclusionStrategy(this))
                        .create();
        return gson.toJson(this);
    }
}

/*
 * Represents one colorable section image of a course, together with the user's answers to the
 * questions asked before and after coloring it. It supplies the image, region and share view to
 * the download and edit code it extends. After editing, it opens the question screen for the
 * course passed in the fragment's arguments. Answers build up through the record methods and are
 * joined into newline-separated text; reset wipes them along with the local image.
 */
package com.minovex.color.model.course;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.minovex.color.common.ui.SecondLevelActivity;
import com.minovex.color.model.download.DownloadableImage;
import com.minovex.color.ui.edit.EditImageFragment;
import com.minovex.color.ui.share.base.BaseShareAction;
import com.minovex.color.ui.share.base.CourseShareView;
import com.minovex.color.util2.DateUtils2;
import com.minovex.library.base.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class CourseSection extends DownloadableImage {

    private String imageId;
    private String png;
    private String pdf;
    private String region;
    private String figure;
    private List<String> preQuestionList;
    private List<String> afterQuestionList;

    // 开始答案
    private List<String> preAnwserList;
    private List<String> afterAnwserList;
    // 完成时间
    private long finishTime;

    /**
     * Joins entries with newlines and no trailing newline; with includeDate, today's date and a
     * space go before the first entry, so ["a","b"] becomes date, space, a, newline, b. An empty
     * list gives an empty string, and the list must be non-null.
     */
    private String listToString(List<String> list, boolean includeDate) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            String s = list.get(i);
            if (includeDate) {
                if (i == 0) {
                    sb.append(DateUtils2.formatNow(DateUtils2.US_DATE_PATTERN)).append(" ");
                }
                sb.append(s);
            } else {
                sb.append(s);
            }
            if (i < list.size() - 1) {
                sb.append("\n");
            }
        }
        return sb.toString();
    }

    /**
     * Takes the other section's answer lists by reference, so both objects share them afterwards;
     * section must be non-null.
     */
    public void copyStudyState(CourseSection section) {
        this.finishTime = section.finishTime;
        this.preAnwserList = section.preAnwserList;
        this.afterAnwserList = section.afterAnwserList;
    }

    /**
     * Two sections are equal when their imageId values match, with two nulls counting as a match;
     * hashCode uses the same field.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || CourseSection.class != o.getClass()) return false;

        CourseSection that = (CourseSection) o;

        return imageId != null ? imageId.equals(that.imageId) : that.imageId == null;
    }

    public List<String> getAfterAnswerList() {
        return afterAnwserList;
    }

    public String getAfterAnswerListString() {
        return listToString(getAfterAnswerList(), false);
    }

    public List<String> getAfterQuestionList() {
        return afterQuestionList;
    }

    public String getFigure() {
        return figure;
    }

    public long getFinishTime() {
        return finishTime;
    }

    @Override
    public String getImageId() {
        return imageId;
    }

    @Override
    public String getImageUrl() {
        return png;
    }

    public String getPreAnswerListString() {
        return listToString(getPreAnwserList(), true);
    }

    public List<String> getPreAnwserList() {
        return preAnwserList;
    }

    public List<String> getPreQuestionList() {
        return preQuestionList;
    }

    @Override
    public String getRegionImageUrl() {
        return region;
    }

    @Override
    public BaseShareAction getShareInteractionCallback() {
        return new CourseShareView(this);
    }

    @Override
    public int hashCode() {
        return imageId != null ? imageId.hashCode() : 0;
    }

    public void markTodayStudyFinish() {
        this.finishTime = System.currentTimeMillis();
    }

    @Override
    public void onEditFragmentImageLoaded(Context context) {

    }

    /**
     * Parses the course JSON stored under the "course" argument and hands it, with the finished
     * bitmap, to the question screen.
     */
    @Override
    public void onEditFragmentGoToNext(EditImageFragment editImageFragment,
            Bitmap currentBitmap) {
        Bundle bundle = editImageFragment.getArguments();
        Course course = JsonUtils.fromJson(bundle.getString("course", null),
                Course.class);
        SecondLevelActivity
                .startCourseQuestion(editImageFragment.getContext(), false, course,
                        currentBitmap);
    }

    /**
     * Creates the list on first use, so a section parsed without answers can still record them.
     */
    public void recordAfterAnwser(String anwser) {
        if (this.afterAnwserList == null) {
            this.afterAnwserList = new ArrayList<>();
        }
        this.afterAnwserList.add(anwser);
    }

    public void recordPreAnwser(String anwser) {
        if (this.preAnwserList == null) {
            this.preAnwserList = new ArrayList<>();
        }
        this.preAnwserList.add(anwser);
    }

    /**
     * Clears the lists in place, so a section sharing them through copyStudyState loses them too,
     * then removes the locally stored image.
     */
    public void reset() {
        finishTime = 0;
        if (preAnwserList != null) {
            preAnwserList.clear();
        }
        if (afterAnwserList != null) {
            afterAnwserList.clear();
        }
        removeFromLocal();
    }

    /**
     * Every section counts as free.
     */
    @Override
    public boolean isFree() {
        return true;
    }
}

/*
 * Receives responses for one page of the course list and feeds them into its CourseFragment. A
 * response is parsed into a CourseList, the count from adjustData() is broadcast over EventBus,
 * and the courses are handed to the adapter. Every callback first checks that the fragment is
 * still active, so responses that arrive after it closes are dropped.
 */
package com.minovex.color.ui.course;

import com.minovex.color.download.ContextUtils;
import com.minovex.color.message.IntHolder;
import com.minovex.color.network2.BaseRequest;
import com.minovex.color.model.course.CourseList;
import com.minovex.library.base.JsonUtils;

import org.greenrobot.eventbus.EventBus;

class CourseLoadCallback implements BaseRequest.RequestCallback {

    final int                position;
    final CourseFragment fragment;

    CourseLoadCallback(CourseFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }


    @Override
    public void onPartial(boolean isCache, String response) {
        if (ContextUtils.isFragmentActive(fragment)) {
            // Cached data is applied only for the first page (position 0); later pages use only
            // network data. Either way the empty view is then hidden, so a cached page-2 response
            // adds nothing but still hides it.
            if (position == 0 || isCache == false) {
                fragment.courseList = JsonUtils.fromJson(response, CourseList.class);
                EventBus.getDefault().post(new IntHolder(fragment.courseList.adjustData()));
                fragment.adapter.addCourses(fragment.courseList.getCourseList(), position == 0);
                fragment.adapter.notifyDataSetChanged();
            }

            fragment.showEmptyView(false);
        }
    }

    @Override
    public void onSuccess(String response) {
        if (ContextUtils.isFragmentActive(fragment)) {
            fragment.showEmptyView(fragment.adapter.getItemCount() <= 0);
        }
    }

    @Override
    public void onError(String error) {
        if (ContextUtils.isFragmentActive(fragment)) {
            fragment.showEmptyView(fragment.adapter.getItemCount() <= 0);
        }
    }
}

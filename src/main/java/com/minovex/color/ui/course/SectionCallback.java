/*
 * Receives the course's sections from a request and merges them into the details fragment. Each
 * fresh section that equals one in the copy CourseSectionDao holds for the course takes over that
 * saved study state. The merged list then replaces the course's sections, and the adapter redraws.
 * Every callback returns early once the fragment is no longer active.
 */
package com.minovex.color.ui.course;

import com.minovex.color.App;
import com.minovex.color.cache2.CourseSectionDao;
import com.minovex.color.download.ContextUtils;
import com.minovex.color.model.course.CourseSection;
import com.minovex.color.model.course.CourseSectionList;
import com.minovex.color.network2.BaseRequest;
import com.minovex.library.base.JsonUtils;

/**
 * Puts the loaded sections into the details screen's course, each with the answers and finish
 * time saved for it.
 */
class SectionCallback implements BaseRequest.RequestCallback {

    final CourseDetailsFragment fragment;

    SectionCallback(CourseDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPartial(boolean isCache, String response) {
        if (!ContextUtils.isFragmentActive(fragment)) {
            return;
        }
        CourseSectionList sectionList = JsonUtils.fromJson(response, CourseSectionList.class);
        String saved = CourseSectionDao.getInstance(App.appContext).find(fragment.course.getCourseId());
        if (saved != null) {
            CourseSectionList savedList = JsonUtils.fromJson(saved, CourseSectionList.class);
            for (CourseSection section : sectionList.getSectionList()) {
                // Matching goes through indexOf, so a section with no equal in the saved list
                // keeps the server's state.
                int index = savedList.getSectionList().indexOf(section);
                if (index >= 0) {
                    section.copyStudyState(savedList.getSectionList().get(index));
                }
            }
        }
        fragment.course.setCourseSectionList(sectionList);
        fragment.adapter.setCourse(fragment.course);
        fragment.adapter.notifyDataSetChanged();
        fragment.resetLoadState(false);
    }

    @Override
    public void onSuccess(String response) {
        if (ContextUtils.isFragmentActive(fragment)) {
            // The load state is reset with true only when nothing is shown, for example when no
            // partial result arrived and the adapter has zero rows.
            fragment.resetLoadState(fragment.adapter.getItemCount() == 0);
        }
    }

    @Override
    public void onError(String error) {
        if (ContextUtils.isFragmentActive(fragment)) {
            fragment.resetLoadState(fragment.adapter.getItemCount() == 0);
        }
    }
}

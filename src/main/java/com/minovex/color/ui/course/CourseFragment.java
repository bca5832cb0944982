/*
 * Shows a vertical list of courses loaded page by page through CourseListManager, with the base
 * class driving the loads. onLoadStart fetches from offset 0, and while canLoadMore holds,
 * onLoadMore fetches from the count of course rows already in the adapter. Each response goes to a
 * CourseLoadCallback that carries this fragment and its offset. The manager is created on the
 * first load and reused for every later page.
 */
package com.minovex.color.ui.course;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.minovex.color.common.ui.BaseLoadDataFragment;
import com.minovex.color.model.course.CourseList;
import com.minovex.color.model.course.CourseListManager;
import com.minovex.color.ui.main.MainActivity;
import com.minovex.library.base.ViewUtils;

/**
 * The course tab: pages of courses from the server, with an empty view when none load.
 */
public class CourseFragment extends BaseLoadDataFragment {

    CourseList courseList;
    CourseAdapter adapter;
    private View emptyView;
    private CourseListManager listManager;

    public CourseFragment() {
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.fragment_course, container, false);
        emptyView = ViewUtils.findView(v, R.id.tip);
        recyclerView = ViewUtils.findView(v, R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new CourseAdapter();
        recyclerView.setAdapter(adapter);
        setRecyclerView(recyclerView);
        ((MainActivity) getActivity()).addScrollListener(recyclerView);
        return v;
    }

    @Override
    protected void onLoadStart() {
        loadCourses(0);
    }

    @Override
    protected boolean canLoadMore() {
        // The adapter's first row is the banner, the rest are courses.
        return courseList != null && adapter.getItemCount() - 1 < courseList.getTotal();
    }

    @Override
    protected void onLoadMore() {
        // The offset skips the banner row: with the banner and 20 courses shown, itemCount is 21
        // and the next page starts at course 20.
        loadCourses(adapter.getItemCount() - 1);
    }

    private void loadCourses(int offset) {
        if (listManager == null) {
            listManager = new CourseListManager();
        }
        listManager.getCourseList(offset, new CourseLoadCallback(this, offset));
    }

    /**
     * Shows or hides the empty tip and passes the same flag to the base class's load-state reset.
     */
    void showEmptyView(boolean show) {
        emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        resetLoadState(show);
    }
}

/*
 * Adds fixed spacing around each course row in a RecyclerView: 12dp above and 10dp on the left and
 * right, with none below.
 */
package com.minovex.color.ui.course;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.minovex.color.App;
import com.minovex.color.download.DensityUtils;

class CourseItemDecoration extends RecyclerView.ItemDecoration {
   final  private CourseDetailsFragment fragment;

    CourseItemDecoration(CourseDetailsFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {

        parent.getChildAdapterPosition(view);
        // Values are converted from dp to pixels through the application context on each call, so
        // the gaps keep the same physical size across screen densities.
        outRect.top = DensityUtils.dp2px(App.appContext,  12f);
        outRect.left = DensityUtils.dp2px(App.appContext,  10f);
        outRect.right = DensityUtils.dp2px(App.appContext,  10f);
    }
}

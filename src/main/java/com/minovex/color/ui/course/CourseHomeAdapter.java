package com.minovex.color.ui.course;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import c.b.a.d_2;
import c.b.a.j;

import com.minovex.color.App;
import com.minovex.color.common.ui.FullActivity;
import com.minovex.color.model.course.Course;
import com.minovex.library.base.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's row of courses; a tap opens the course's details.
 */
public class CourseHomeAdapter extends RecyclerView.Adapter<CourseHomeAdapter.CourseHolder> {

    private List<Course> courseList = new ArrayList<>();

    public void setCourseList(List<Course> courseList) {
        this.courseList = courseList;
    }

    @Override
    public int getItemCount() {
        return courseList.size();
    }

    @Override
    public CourseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CourseHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_course, parent, false));
    }

    @Override
    public void onBindViewHolder(CourseHolder holder, int position) {
        Course course = courseList.get(position);
        holder.itemView.setTag(course);
        holder.titleText.setText(course.getName());
        holder.descText.setText(course.getSlogon());
        ViewGroup.LayoutParams lp = holder.image.getLayoutParams();
        d_2 imageRequest = j.b(App.appContext).a(course.getFigure(lp.width, lp.height));
        imageRequest.a_9(R.drawable.ic_load_thumbnail_banner);
        imageRequest.a(holder.image);
    }

    class CourseHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView titleText;
        TextView descText;

        CourseHolder(View itemView) {
            super(itemView);
            image = ViewUtils.findView(itemView, R.id.img);
            titleText = ViewUtils.findView(itemView, R.id.title);
            descText = ViewUtils.findView(itemView, R.id.desc);
            itemView.setOnClickListener(v -> FullActivity.startCourseDetails(v.getContext(), (Course) v.getTag()));
        }
    }
}

/*
 * Binds a list of courses to home-screen cards that show the title, the slogan and an image loaded
 * by Glide. Each bind stores the card's Course as the view's tag. The click listener is set once
 * per holder and reads that tag back, so one listener serves whatever course the recycled view
 * currently shows.
 */
package com.minovex.color.ui.course;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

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

    /**
     * Only the reference is stored and no change is notified, so rows refresh only when the caller
     * notifies the adapter.
     */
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
        // The figure is requested for the image view's layout-params width and height, read before
        // layout, so these are the values the layout declares.
        DrawableTypeRequest<String> imageRequest = Glide.with(App.appContext).load(course.getFigure(lp.width, lp.height));
        imageRequest.placeholder(R.drawable.ic_load_thumbnail_banner);
        imageRequest.into(holder.image);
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
            // The tag is read at click time, so it always matches the last bind of this view.
            itemView.setOnClickListener(v -> FullActivity.startCourseDetails(v.getContext(), (Course) v.getTag()));
        }
    }
}

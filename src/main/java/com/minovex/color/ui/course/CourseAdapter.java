/*
 * Feeds a list of course cards, headed by one top banner row, to a load-more RecyclerView. The
 * backing list mixes the Integer VIEW_TYPE_TOP marker, put at index 0 on each refresh, with Course
 * objects. getItemViewType turns each entry into a view type, onCreateViewHolder makes the
 * matching holder and onBindViewHolder fills it. Positions the base adapter claims are handed back
 * to the base class. Each course card takes its colour, background image and icon from three
 * seven-entry arrays by the same index.
 */
package com.minovex.color.ui.course;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import com.minovex.color.App;
import com.minovex.color.common.ui.BaseLoadMoreAdapter;
import com.minovex.color.common.ui.FullActivity;
import com.minovex.color.helper.UiUtils;
import com.minovex.color.model.course.Course;
import com.minovex.color.download.ScreenUtils;
import com.minovex.library.base.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class CourseAdapter extends BaseLoadMoreAdapter {
    /**
     * Raw list: after a refresh, index 0 holds the Integer top marker and every later entry is a
     * Course.
     */
    private List courseList = new ArrayList();
    /**
     * The colour, background image and icon arrays are read at the same index, so their entries
     * are paired by position.
     */
    private String[] colors = {"#F3486B", "#09AEBA", "#D5225A", "#5397C6", "#FC5A4F", "#43285F",
            "#FBB03A"};
    private int[] iconResIds = {R.drawable.ic_course_img1
            ,R.drawable.ic_course_img2
            ,R.drawable.ic_course_img3
            ,R.drawable.ic_course_img4
            ,R.drawable.ic_course_img5
            ,R.drawable.ic_course_img6
            ,R.drawable.ic_course_img7
    };
    /**
     * These values double as the entries stored in courseList, so they must not clash with the
     * types the base class returns for its own rows.
     */
    public final int VIEW_TYPE_COURSE = 9980;
    public final int VIEW_TYPE_TOP = 9981;
    private String[] imageUrls = new String[]{
            "http://cdn.example/file/course/901b768893a7cf7cb119ff83ebf999d1",
            "http://cdn.example/file/course/e4008e66d658d75ce7814978dceea077",
            "http://cdn.example/file/course/1f827afc99b461c3baa71475416a5a5c",
            "http://cdn.example/file/course/caeb6bf68de9e95c9b6d11c4d13a8a26",
            "http://cdn.example/file/course/0841f655e7dcc67f95c3bcaa15b55eed",
            "http://cdn.example/file/course/4188f1f5bd6421700459cf53e7d33c1a",
            "http://cdn.example/file/course/9c5b5fd685f9fc9196bd7f67b1b278b7",
    };
    /**
     * On refresh the caller's own list becomes the backing list and gets the top marker inserted
     * at its front. Otherwise courses are appended after the existing ones. No change notification
     * is sent here, so the caller must refresh the view.
     */
    public void addCourses(List<Course> courses, boolean isRefresh) {
        if (isRefresh) {
            courseList  = courses;
            courseList.add(0, VIEW_TYPE_TOP);
        } else {
            courseList.addAll(courses);
        }
    }

    @Override
    public int getItemCount() {
        // Zero when there is no list; otherwise the list entries plus the rows the base class
        // adds.
        return courseList==null?0:courseList.size()+super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = super.getItemViewType(position);
        // A negative type from the base class marks a position that belongs to courseList, so the
        // entry itself decides the type.
        if (viewType < 0) {
            Object object = courseList.get(position);
            if (object instanceof Course) {
                viewType = VIEW_TYPE_COURSE;
            } else if (object instanceof Integer) {
                // An Integer entry is its own view type, so the marker at index 0 yields
                // VIEW_TYPE_TOP.
                viewType = (int) object;
            }
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Context context = holder.itemView.getContext();
        switch (getItemViewType(position)) {
            case VIEW_TYPE_COURSE: {
                Course course = (Course) courseList.get(position);
                // Courses past the seventh wrap round the seven-entry arrays.
                int colorIndex = (position - 1) % colors.length;
                CourseHolder courseHolder = (CourseHolder) holder;
                // The tag carries the bound course to the click listener, which is set up once in
                // CourseHolder.
                courseHolder.itemView.setTag(course);
                courseHolder.descText.setText(course.getDesc());
                // The position doubles as the course's ordinal, so the first course is shown as
                // number 1.
                courseHolder.titleText.setText(context.getString(R.string.course_list_order, position, course.getName()));
                courseHolder.descText.setTextColor(Color.parseColor(colors[colorIndex]));
                courseHolder.titleText.setTextColor(Color.parseColor(colors[colorIndex]));
                // The crop URL is built from the screen width and the row's image height, so the
                // loaded image fits the card before centre-cropping.
                DrawableTypeRequest<String> imageRequest = Glide.with(App.appContext).load(UiUtils.buildCropUrl(imageUrls[colorIndex]
                        , ScreenUtils.getScreenWidth(App.appContext)
                ,(int) context.getResources().getDimension(R.dimen.course_list_image_height)));
                imageRequest.centerCrop();
                imageRequest.into(courseHolder.bgImage);
                courseHolder.icon.setImageResource(iconResIds[colorIndex]);
            }
                break;
            case VIEW_TYPE_TOP: {
                ((TopHolder) holder).imageView.setImageResource(R.drawable.ic_course_top);
            }
                break;
        }
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_COURSE:
                return new CourseHolder(LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_course,
                                viewGroup, false));
            case VIEW_TYPE_TOP:
                return new TopHolder(LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_course_top,
                                viewGroup, false));
            default:
                // Any other type, such as one the base class produced, is created by the base
                // class.
                return super.onCreateViewHolder(viewGroup, viewType);
        }

    }

    /**
     * Holds one course card's views. The click listener reads the item's tag at click time, so a
     * recycled holder opens whichever course it was last bound to.
     */
    public class CourseHolder extends RecyclerView.ViewHolder {
        private TextView descText;
        private ImageView bgImage;
        private ImageView icon;
        private TextView titleText;
        public CourseHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener((v) ->{
                FullActivity.startCourseDetails(itemView.getContext(), (Course) v.getTag());
            } );
            bgImage = ViewUtils.findView(itemView, com.minovex.library.ads.R.id.bgImage);
            descText = ViewUtils.findView(itemView, R.id.desc);
            titleText = ViewUtils.findView(itemView, R.id.title);
            icon = ViewUtils.findView(itemView, R.id.icon);
        }
    }

    public class TopHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        public TopHolder(View itemView) {
            super(itemView);
            imageView = ViewUtils.findView(itemView, R.id.imageView);
        }
    }
}

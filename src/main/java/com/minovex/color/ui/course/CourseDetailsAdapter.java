/*
 * Shows a course's sections as day cards, each with a date, a coloured circle and a download ring.
 * setCourse copies the section list, getItemViewType maps each CourseSection to the card type, and
 * onBindViewHolder works out each card's date and click behaviour. It does so from the course's
 * studied count and from whether today's section is ready. Cards below the studied count are
 * finished, the card at the studied count is today's when it is ready, and later cards lie ahead.
 * The fragment calls updateSection when a section is studied or the course is reset.
 */
package com.minovex.color.ui.course;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.minovex.color.App;
import com.minovex.color.content.ImageLauncher;
import com.minovex.color.helper2.AnalyticsTracker;
import com.minovex.color.util2.TextFormatUtils;
import com.minovex.color.util2.DateUtils2;
import com.minovex.color.common.model.AnalyzeEventManager;
import com.minovex.color.common.ui.SecondLevelActivity;
import com.minovex.color.model.course.Course;
import com.minovex.color.model.course.CourseSection;
import com.minovex.color.model.user.User;
import com.minovex.color.ui.course.view.CourseCircleView;
import com.minovex.color.ui.subscription.SubscriptionActivity;
import com.minovex.library.base.ViewUtils;

import io.netopen.hotbitmapgg.library.view.RingProgressBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CourseDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds a copy of the course's sections, so a set on this list leaves the course's own list
     * untouched.
     */
    private List sections = new ArrayList();
    private Course course;

    /**
     * Hex colour strings without a leading #, cycled by card position; there are nine entries, so
     * day 10 reuses the first.
     */
    private String[] colors = {"5397C6", "FC5A4F", "D5225A", "40E9EC", "C6D133", "43285F", "FBB03A",
            "F3486B", "09AEBA"};
    private final int VIEW_TYPE_CARD = 2;

    public void setCourse(Course course) {
        this.course = course;
        // A fresh list each time, so sections from an earlier course never linger.
        sections = new ArrayList();
        sections.addAll(this.course.getCourseSectionList().getSectionList());
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object object = sections.get(position);
        if (object instanceof CourseSection) {
            return VIEW_TYPE_CARD;
        } else {
            // Any entry that is not a CourseSection must be an Integer, and its value is returned
            // as the type.
            return (int) sections.get(position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case VIEW_TYPE_CARD: {
                CourseDetailsCardHolder courseHolder = (CourseDetailsCardHolder) holder;
                CourseSection section = (CourseSection) sections.get(position);
                // Day numbers are 1-based, so position 0 shows as day 1.
                courseHolder.titleText.setText(App.appContext.getString(R.string.course_list_day) + (position + 1));
                Calendar calendar = Calendar.getInstance();
                // For example, with 3 sections studied, positions 0 to 2 are finished, and
                // position 3 is today's only when today's section is ready.
                boolean finished = position < course.getStudyedCount();
                boolean today = course.isTodayReady() && position == course.getStudyedCount();
                if (finished) {
                    calendar.setTimeInMillis(section.getFinishTime());
                } else {
                    // Future dates count from today. When today's section is not ready, the
                    // schedule starts tomorrow: with 3 studied, position 3 falls one day ahead and
                    // position 5 three days ahead. When it is ready, position 5 falls two days
                    // ahead. Calendar is lenient by default, so a day past the month's end rolls
                    // into the next month.
                    if (!today && !course.isTodayReady()) {
                        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
                    }
                    calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + (position - course.getStudyedCount()));
                }
                courseHolder.itemView.setOnClickListener(v -> {
                    // Finished cards open the finished picture with isOnlyLook set, passing the
                    // course as JSON, and record a review event.
                    if (finished) {
                        Bundle bundle = new Bundle();
                        bundle.putString("course", course.toJsonString(true));
                        bundle.putBoolean("isOnlyLook", true);
                        SecondLevelActivity.startShareImage(courseHolder.itemView.getContext(), section, null, "course", bundle);
                        AnalyticsTracker.trackAction(AnalyzeEventManager.EVENT_TYPE_COURSE_SECTION_REVIEW
                                , section.getImageId());
                    } else if (today) {
                        // Today's card is locked for non-VIP users beyond the free count and sends
                        // them to the subscription screen instead of opening the course.
                        if (position >= course.getFreeCount() && !User.isVip()) {
                            SubscriptionActivity.startCourse(v.getContext(), "click_lock_course_section");
                        } else {
                            ImageLauncher.openCourse(v.getContext(), course);
                            notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(App.appContext,R.string.course_list_available_tip, Toast.LENGTH_SHORT).show();
                    }
                });
                courseHolder.dateText.setText(DateUtils2.formatDate(calendar.getTime(), DateUtils2.US_DATE_PATTERN));
                courseHolder.circleView.setColorAndIcon(TextFormatUtils.parseHexColor(colors[position % colors.length]), course.getBitmapResIdByStudyState(position));
                // The tag names the section last bound to this bar. Clearing that section's
                // reference stops it from driving a bar that now shows another section.
                if (null != courseHolder.progressBar.getTag()) {
                    ((CourseSection) courseHolder.progressBar.getTag()).setDwonloadProgressBar(null);
                }
                courseHolder.progressBar.setVisibility(section.isDownloading()?View.VISIBLE:View.GONE);
                // The section keeps this bar to report download progress, and the tag set below
                // lets the next bind undo that link.
                section.setDwonloadProgressBar(courseHolder.progressBar);
                courseHolder.progressBar.setProgress(section.getDwonloadProgress());
                courseHolder.progressBar.setTag(section);
            }
            break;
        }
        // Every item, card or not, is tagged with its list entry.
        holder.itemView.setTag(sections.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_CARD:
                return new CourseDetailsCardHolder(LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_course_details_card,
                                viewGroup, false));
        }
        // No holder is made for any type other than the card type.
        return null;
    }

    /**
     * With a section, it replaces the entry at the studied count minus one, the most recently
     * finished day, and redraws. With no section the course was reset, so each section is reset in
     * place without a redraw. The fragment's reset dialog issues that redraw after posting its
     * event.
     */
    public void updateSection(Course course, CourseSection section) {
        this.course = course;
        if (null != section) {
            if (course.getStudyedCount() > 0) {
                // Skipped when nothing is studied, since the index would be -1.
                sections.set(course.getStudyedCount() - 1, section);
                notifyDataSetChanged();
            }
        }else {
            for (Object o:sections) {
                if (o instanceof CourseSection) {
                    ((CourseSection) o).reset();
                }
            }
        }
    }

    public class CourseDetailsCardHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView dateText;
        CourseCircleView circleView;
        RingProgressBar progressBar;

        public CourseDetailsCardHolder(View itemView) {
            super(itemView);
            titleText = ViewUtils.findView(itemView, R.id.title);
            dateText = ViewUtils.findView(itemView, com.minovex.library.ads.R.id.date);
            circleView = ViewUtils.findView(itemView, R.id.circle);
            progressBar = ViewUtils.findView(itemView, R.id.progress);
        }
    }

}

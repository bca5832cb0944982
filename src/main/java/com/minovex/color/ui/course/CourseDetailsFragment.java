/*
 * Shows one course: a header image, a studied/total indicator, a reset action and a horizontal
 * gallery of day cards drawn by CourseDetailsAdapter. onCreate must run before createContentView,
 * because the views read the course it parses from the arguments and merges with stored study
 * state. onLoadStart asks CourseDetailsManager for the sections by course id. EventBus events keep
 * the course, the cards and the indicator in step after a section is studied or the course is
 * reset. The fragment stays registered with EventBus from onCreate to onDestroy.
 */
package com.minovex.color.ui.course;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import com.jph.takephoto.R;
import com.minovex.color.App;
import com.minovex.color.cache2.CourseDao;
import com.minovex.color.cache2.CourseSectionDao;
import com.minovex.color.message.OpenCourseEvent;
import com.minovex.color.message.CourseSectionHolder;
import com.minovex.color.common.model.AnalyzeEventManager;
import com.minovex.color.common.ui.BaseLoadDataFragment;
import com.minovex.color.model.course.Course;
import com.minovex.color.model.course.CourseDetailsManager;
import com.minovex.color.helper2.AnalyticsTracker;
import com.minovex.color.download.ContextUtils;
import com.minovex.library.base.JsonUtils;
import com.minovex.library.base.ViewUtils;

import github.hellocsl.layoutmanager.gallery.GalleryLayoutManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseDetailsFragment extends BaseLoadDataFragment {
    /**
     * Replaced whenever a studied or reset event arrives, so later binds and the indicator read
     * the newest study state.
     */
    Course course;
    RecyclerView recyclerView;
    CourseDetailsAdapter adapter;
    private ViewGroup container;
    private ProgressBar progressBar;
    private TextView progressText;
    private CourseDetailsManager manager;

    /**
     * Shows the studied count over the bar's maximum, so 3 of 7 sections gives "3/7". The maximum
     * must already be set, since ProgressBar clamps progress to it.
     */
    private void setupIndicator() {
        progressBar.setProgress(course.getStudyedCount());
        progressText.setText(progressBar.getProgress()+"/"+progressBar.getMax());
    }

    public static CourseDetailsFragment newInstance(Bundle bundle) {
        CourseDetailsFragment fragment = new CourseDetailsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onLoadStart() {
        // Created on the first load and reused for later loads.
        if (null == manager) {
            manager = new CourseDetailsManager();
        }
        manager.getSection(course.getCourseId(), new SectionCallback(this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBannerCourseClickEvent(OpenCourseEvent event) {
        // Finishes the host activity only while ContextUtils reports this fragment active.
        if (ContextUtils.isFragmentActive(this)) {
            getActivity().finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only tablets reload the images after a configuration change.
        if (!ContextUtils.isTablet(App.appContext)) {
            return;
        }
        ImageView imageView = ViewUtils.findView(container, R.id.image);
        ImageView bottomImageView = ViewUtils.findView(container, adult.coloring.book.mandala.colorfy.coloring.free.R.id.bottomBg);
        // Both images are cleared at once and reloaded 500 ms later with the same crossfade and
        // centre crop as the first load.
        imageView.setImageBitmap(null);
        bottomImageView.setImageBitmap(null);
        imageView.postDelayed(() -> {
            DrawableTypeRequest<String> imageRequest = Glide.with(App.appContext).load(course.getFigureSmall());
            imageRequest.crossFade();
            imageRequest.centerCrop();
            imageRequest.into(imageView);

            DrawableTypeRequest<String> imageRequest2 = Glide.with(App.appContext).load(course.getSubFigure());
            imageRequest2.crossFade();
            imageRequest2.centerCrop();
            imageRequest2.into(bottomImageView);
        }, 500);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCourseSectionStudyedEvent(CourseSectionHolder holder) {
        // The event's course replaces the local one before the adapter and the indicator read it.
        course = holder.course;
        // A null section means a reset, which the adapter handles by resetting each section in
        // place.
        adapter.updateSection(course, holder.section);
        setupIndicator();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The course arrives as JSON under "course". Study state saved under its id, when
            // present, is merged in through copyStudyState.
            course = JsonUtils.fromJson(arguments.getString("course", null), Course.class);
            String studyState = CourseDao.getInstance(App.appContext).find(course.getCourseId());
            if (null != studyState) {
                course.copyStudyState(JsonUtils.fromJson(studyState, Course.class));
            }
        }
        // Paired with the unregister in onDestroy, so studied and reset events reach this fragment
        // for as long as it exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void bindProgressViews(ViewGroup container) {
        progressBar = ViewUtils.findView(container, adult.coloring.book.mandala.colorfy.coloring.free.R.id.progress_bar);
        progressText = ViewUtils.findView(container, adult.coloring.book.mandala.colorfy.coloring.free.R.id.progress_text);
        TextView resetText = ViewUtils.findView(container, adult.coloring.book.mandala.colorfy.coloring.free.R.id.reset);
        ImageView imageView = ViewUtils.findView(container, R.id.image);
        // Set before setupIndicator, whose text reads this maximum.
        progressBar.setMax(course.getSectionCount());

        setupIndicator();
        DrawableTypeRequest<String> imageRequest = Glide.with(App.appContext).load(course.getFigureSmall());
        imageRequest.crossFade();
        imageRequest.centerCrop();
        imageRequest.into(imageView);

        resetText.setOnClickListener((v) -> {
            // The dialog is offered only once sections have reached the adapter.
            if (adapter.getItemCount() > 0) {
                com.afollestad.materialdialogs.MaterialDialog.Builder builder = new com.afollestad.materialdialogs.MaterialDialog.Builder(v.getContext());
                builder.title(adult.coloring.book.mandala.colorfy.coloring.free.R.string.course_dialog_reset_title);
                builder.content(adult.coloring.book.mandala.colorfy.coloring.free.R.string.course_dialog_reset_content);
                builder.positiveText(adult.coloring.book.mandala.colorfy.coloring.free.R.string.course_dialog_reset_ok);
                builder.negativeText(adult.coloring.book.mandala.colorfy.coloring.free.R.string.course_dialog_reset_cancel);
                builder.onPositive((materialDialog, dialogAction) -> {
                    // Confirming deletes the stored course and section state for this course id
                    // and resets the model before anything is redrawn.
                    CourseDao.getInstance(App.appContext).delete(course.getCourseId());
                    CourseSectionDao.getInstance(App.appContext).delete(course.getCourseId());
                    course.reset();
                    // With a null section, this event reaches this fragment's own subscriber,
                    // which resets every section and refreshes the indicator. It is posted from
                    // the main thread to a MAIN subscriber, so EventBus delivers it before the
                    // next line runs.
                    EventBus.getDefault().post(new CourseSectionHolder(course
                            , null));
                    AnalyticsTracker.trackAction(AnalyzeEventManager.EVENT_TYPE_COURSE_RESTART, course.getCourseId());
                    // Redraws the cards after their sections were reset through the event.
                    adapter.notifyDataSetChanged();
                    Toast.makeText(App.appContext,
                            adult.coloring.book.mandala.colorfy.coloring.free.R.string.course_dialog_reset_tip,
                            Toast.LENGTH_SHORT).show();
                });
                builder.show();
            }
        });
    }

    private void setupToolbar(ViewGroup container) {
        Toolbar toolbar = (Toolbar)container.findViewById(adult.coloring.book.mandala.colorfy.coloring.free.R.id.activity_toolbar);
        toolbar.setTitle("");
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(true);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        this.container = (ViewGroup) inflater.inflate(adult.coloring.book.mandala.colorfy.coloring.free.R.layout.fragment_course_details, container, false);
        recyclerView = ViewUtils.findView(this.container, com.minovex.library.ads.R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new CourseDetailsAdapter();
        recyclerView.setAdapter(adapter);

        GalleryLayoutManager galleryLayoutManager = new GalleryLayoutManager(0);
        // tilts, shrinks, lowers and fades cards by their distance from the centre
        galleryLayoutManager.setItemTransformer((recyclerView1, item, position) -> {
            // With the pivot at the bottom centre, cards swing about their base.
            item.setPivotX(item.getWidth() / 2f);
            item.setPivotY(item.getHeight());
            final float gap = 0.15f;
            // position is the card's offset from the centre. At 0 the card stays upright at full
            // size and opacity. At 1 it is scaled to 0.85, turned 20 degrees and lowered 200 px,
            // and its text fades to 0. At -0.5 it gets scale 0.925, -10 degrees, 100 px and half
            // opacity.
            float scale = 1 - (Math.abs(position) * gap);
            item.setScaleX(scale);
            item.setScaleY(scale);
            item.setRotation(20f * position);
            item.setTranslationY(Math.abs(position) * 200);
            TextView titleText = (TextView) item.findViewById(R.id.title);
            TextView dateText = (TextView) item.findViewById(com.minovex.library.ads.R.id.date);
            titleText.setAlpha(1-Math.abs(position));
            dateText.setAlpha(1-Math.abs(position));
        });
        galleryLayoutManager.attach(recyclerView, 0);
        recyclerView.addItemDecoration(new CourseItemDecoration(this));

        // These need the course parsed in onCreate. bindProgressViews also wires the reset dialog,
        // which uses the adapter created above.
        setupToolbar(this.container);
        bindProgressViews(this.container);
        bindBottomBackground(this.container);
        return this.container;
    }

    /**
     * Loads the course's second figure into the bottom background with crossfade and centre crop,
     * the same load onConfigurationChanged repeats on tablets.
     */
    private void bindBottomBackground(ViewGroup container) {
        ImageView bottomBgImage = ViewUtils.findView(container, adult.coloring.book.mandala.colorfy.coloring.free.R.id.bottomBg);
        DrawableTypeRequest<String> imageRequest = Glide.with(App.appContext).load(course.getSubFigure());
        imageRequest.crossFade();
        imageRequest.centerCrop();
        imageRequest.into(bottomBgImage);
    }
}

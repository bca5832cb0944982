/*
 * Asks the current section's questions one at a time and records each trimmed answer on the
 * section: pre-questions when isBefore is set, after-questions otherwise. The course arrives as
 * JSON in the arguments. After the last answer it is serialised again with the recorded answers
 * and passed to the editor or the share screen, and then the hosting activity finishes. The
 * picture is the static bitmap when one was set, otherwise the section's figure loaded through
 * Glide. Background music plays while the screen is resumed, if the course_music preference allows
 * it.
 */
package com.minovex.color.ui.course;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import com.minovex.color.App;
import com.minovex.color.common.model.AnalyzeEventManager;
import com.minovex.color.common.ui.BaseFragment;
import com.minovex.color.common.ui.FullActivity;
import com.minovex.color.common.ui.SecondLevelActivity;
import com.minovex.color.content.MusicPlayer;
import com.minovex.color.download.PrefsHelper;
import com.minovex.color.helper2.AnalyticsTracker;
import com.minovex.color.model.course.Course;
import com.minovex.color.model.course.CourseSection;
import com.minovex.library.base.JsonUtils;
import com.minovex.library.base.ViewUtils;

import java.util.List;

/**
 * Today's questions of a course, before colouring (then the editor) or after it (then the share
 * screen); the answers travel in the course's sections.
 */
public class CourseSectionQuestionFragment extends BaseFragment {

    /**
     * The coloured picture, set by the starter before the screen after colouring opens.
     */
    private static Bitmap bitmap;

    private Course course;
    private CourseSection section;
    private boolean isBefore;
    private List<String> questions;
    /**
     * Position in questions; it starts at 0 and only moves forward, one step per answer.
     */
    private int questionIndex;
    private TextView questionText;
    private EditText answerText;

    public static CourseSectionQuestionFragment newInstance(Bundle bundle) {
        CourseSectionQuestionFragment fragment = new CourseSectionQuestionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static void setBitmap(Bitmap bitmap) {
        CourseSectionQuestionFragment.bitmap = bitmap;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        course = JsonUtils.fromJson(getArguments().getString("course", null), Course.class);
        // A missing flag defaults to true, so a bundle without it opens the pre-colouring
        // questions.
        isBefore = getArguments().getBoolean("isBefore", true);
        section = course.getCurrentCourseSection();
        questions = isBefore ? section.getPreQuestionList() : section.getAfterQuestionList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_course_section_question, container, false);
        ImageView imageView = ViewUtils.findView(v, R.id.image);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            DrawableTypeRequest<String> imageRequest = Glide.with(App.appContext).load(section.getFigure());
            imageRequest.into(imageView);
        }
        questionText = ViewUtils.findView(v, R.id.title);
        answerText = ViewUtils.findView(v, R.id.answer);
        // The section must supply at least one question, since index 0 is read at once.
        questionText.setText(questions.get(questionIndex));
        ViewUtils.findView(v, R.id.next).setOnClickListener(view -> answer());
        return v;
    }

    private void answer() {
        String answer = answerText.getText().toString().trim();
        if (isBefore) {
            section.recordPreAnwser(answer);
        } else {
            section.recordAfterAnwser(answer);
        }
        AnalyticsTracker.trackAction(AnalyzeEventManager.EVENT_TYPE_COURSE_SECTION_ANSWER, section.getImageId());
        // Pre-increment: with three questions, the third answer moves the index to 3, which ends
        // the questions and leaves the screen.
        if (++questionIndex < questions.size()) {
            questionText.setText(questions.get(questionIndex));
            answerText.setText("");
            return;
        }
        Bundle bundle = new Bundle();
        // The course is serialised only now, so the recorded answers travel with it to the next
        // screen.
        bundle.putString("course", course.toJsonString(true));
        if (isBefore) {
            FullActivity.startEditImage(getContext(), section, "course", bundle);
        } else {
            SecondLevelActivity.startShareImage(getContext(), section, bitmap, "course", bundle);
        }
        // Finishing removes the question screen, so going back from the editor or share screen
        // does not return here.
        getActivity().finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Music is on unless course_music was stored as false; a random track starts on each
        // resume, and onPause pauses it.
        if (PrefsHelper.getBoolean("course_music", true)) {
            MusicPlayer.getInstance().play(App.appContext, MusicPlayer.pickRandomMusic());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MusicPlayer.getInstance().pauseIfPlaying();
    }
}

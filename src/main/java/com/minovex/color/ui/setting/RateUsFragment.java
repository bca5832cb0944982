/*
 * Feedback screen with a star picker, a text describing the chosen rating, and an input box. The
 * starting rating comes from the "starCount" argument, or 3 if that key is absent. Submitting
 * needs non-empty text, and a five-star rating also opens the app's store details page. The
 * feedback is then sent through FeedbackRequest with the rating, screen size and app version, and
 * the host activity is finished.
 */
package com.minovex.color.ui.setting;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.minovex.color.App;
import com.minovex.color.common.ui.BaseFragment;
import com.minovex.color.common.widget.StarView;
import com.minovex.color.download.ContextUtils;
import com.minovex.color.download.ScreenUtils;
import com.minovex.library.base.ViewUtils;

public class RateUsFragment extends BaseFragment implements View.OnClickListener, StarView.OnItemSelectedListener {
    private View rootView;
    private TextView descText;
    private EditText feedbackInput;
    private StarView starView;
    /**
     * Holds the current rating. It is set from the arguments in onCreate and replaced on each star
     * selection.
     */
    private int starCount;
    public RateUsFragment() {
        // Required empty public constructor
    }


    public static RateUsFragment newInstance(Bundle args) {
        RateUsFragment fragment = new RateUsFragment();
        fragment.setArguments(args);
        return fragment;
    }
    private void initViews() {
        ViewUtils.findView(rootView, R.id.btn_submit).setOnClickListener(this);
        descText = ViewUtils.findView(rootView, R.id.tv_desc);
        feedbackInput = ViewUtils.findView(rootView, R.id.et_input);
        starView = ViewUtils.findView(rootView, R.id.starView);
        starView.setOnItemSelectedListener(this);
        // The star view shows the saved count before any tap; onCreateView then calls
        // onItemSelected to fill the description text.
        starView.setCurrentStarCount(starCount);
    }
    @Override
    public void onClick(View v) {
        // Trimming first means input of only spaces counts as empty, so a toast is shown and
        // nothing is sent.
        String content = feedbackInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(getActivity(), R.string.feedback_input_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        if (starCount == 5) {
            ContextUtils.openUrl(getContext(), "market://details?id=" + getContext().getPackageName());
        }
        // Width and height from ScreenUtils are joined with an x, so 1080 and 1920 give 1080x1920.
        String resolution = String.valueOf(ScreenUtils.getScreenWidth(getContext())) + "x" + String.valueOf(ScreenUtils.getScreenHeight(getContext()));
        String versionName = App.getVersionName();
        String versionCode = String.valueOf(App.getVersionCode());
        FeedbackRequest feedbackRequest = new FeedbackRequest();
        feedbackRequest.submitFeedback(content, starCount, resolution, versionName, versionCode, new RateUsCallback(this));
        getActivity().finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            starCount = getArguments().getInt("starCount", 3);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_rate_us, container, false);
        showTitle(getString(R.string.rate_title));
        initViews();
        onItemSelected(starCount);
        return rootView;
    }

    @Override
    public void onItemSelected(int position) {
        starCount = position;
        int[] descResIds = new int[] {R.string.rate_strongly_dislike, R.string.rate_dislike, R.string.rate_neither, R.string.rate_like, R.string.rate_strongly_like};
        // The star count picks the text at index starCount - 1: 1 star gives the strongly-dislike
        // text and 5 stars the strongly-like one.
        descText.setText(descResIds[starCount - 1]);
    }
}

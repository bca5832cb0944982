/*
 * Shows one full-screen guide image: newInstance puts the drawable resource id in the arguments,
 * onCreate reads it back, and onCreateView sets it on the ImageView.
 */
package com.minovex.color.ui.welcome;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.minovex.color.common.ui.BaseFragment;

public class GuideImageFragment extends BaseFragment {

    public static GuideImageFragment newInstance(int imageId) {
        GuideImageFragment fragment = new GuideImageFragment();
        Bundle bundle = new Bundle();
        // The id travels in the arguments Bundle so it survives the framework re-creating the
        // fragment through the empty constructor.
        bundle.putInt("paramsId", imageId);
        fragment.setArguments(bundle);
        return fragment;
    }

    private View rootView;
    private int imageResId;

    public GuideImageFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // imageResId stays 0 when no arguments were set.
            imageResId = getArguments().getInt("paramsId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_guide_image, container, false);

        ImageView imageView = rootView.findViewById(R.id.image);
        imageView.setImageResource(imageResId);
        return rootView;
    }

}

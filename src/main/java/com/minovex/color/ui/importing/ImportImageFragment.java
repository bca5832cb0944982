/*
 * Import screen. A tap on either button logs which source was chosen and starts the pick through
 * PickImageFragment. When a photo is taken successfully, its compressed file path goes to the
 * adjust screen and this screen closes.
 */
package com.minovex.color.ui.importing;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jph.takephoto.model.TResult;
import com.minovex.color.common.model.AnalyzeEventManager;
import com.minovex.color.common.ui.PickImageFragment;
import com.minovex.color.common.ui.SecondLevelActivity;
import com.minovex.color.helper2.AnalyticsTracker;

/**
 * Import screen: picks a photo from the gallery or the camera, cropped square, and hands it to the
 * adjust screen.
 */
public class ImportImageFragment extends PickImageFragment implements View.OnClickListener {

    public static ImportImageFragment newInstance() {
        return new ImportImageFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_import_image, container, false);
        rootView.findViewById(R.id.gallery).setOnClickListener(this);
        rootView.findViewById(R.id.camera).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Any view other than the gallery button counts as the camera, for both the analytics
        // value and the pick.
        boolean isGallery = v.getId() == R.id.gallery;
        AnalyticsTracker.trackAction(AnalyzeEventManager.EVENT_TYPE_IMPORT_SHOW, isGallery ? "gallery" : "camera");
        pickImage(isGallery);
    }

    @Override
    public void takeSuccess(TResult result) {
        // The base handling runs before the path is read and the screen left.
        super.takeSuccess(result);
        // The compressed copy's path is the one the adjust screen reads.
        SecondLevelActivity.startAdjust(getContext(), result.getImage().getCompressPath());
        // Finished so Back from the adjust screen skips this chooser.
        getActivity().finish();
    }
}

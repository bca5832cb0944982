/*
 * Builds the line drawing as soon as the view is created. onCreateView scales the photo, and
 * createLineDrawing thresholds its brightness at the mean and marks the boundary pixels twice:
 * into regionPixels at SIZE and into lineBitmap at twice SIZE. createImage reads both fields when
 * Done is tapped, so it depends on onCreateView having run first.
 */
package com.minovex.color.ui.importing;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.minovex.color.common.model.AnalyzeEventManager;
import com.minovex.color.common.ui.BaseFragment;
import com.minovex.color.common.ui.FullActivity;
import com.minovex.color.download.ImageUtil;
import com.minovex.color.fill.render.RegionLabeler;
import com.minovex.color.helper2.AnalyticsTracker;
import com.minovex.color.model.pages.ColorImage;

/**
 * Turns the picked photo into a line drawing: the photo is split into its darker and lighter
 * parts, and the borders between them become the lines. Confirming labels the regions between the
 * lines, stores both as a new picture and opens the editor on it.
 */
public class AdjustImageFragment extends BaseFragment {

    /** Side of the region map; the line drawing is twice as large. */
    private static final int SIZE = 512;

    /** Opaque black on the lines, 0 in the regions still to be labelled. */
    private int[] regionPixels;
    /**
     * SIZE*2 square: each boundary pixel of the region map becomes a black 2x2 block, and every
     * other pixel stays 0, which is transparent in ARGB_8888.
     */
    private Bitmap lineBitmap;

    public static AdjustImageFragment newInstance(Bundle bundle) {
        AdjustImageFragment fragment = new AdjustImageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_adjust_image, container, false);
        // The picture's file path comes from the "params_path" argument.
        Bitmap photo = BitmapFactory.decodeFile(getArguments().getString("params_path"));
        // Scaled to exactly SIZE by SIZE whatever the photo's aspect ratio, with filtering on.
        createLineDrawing(Bitmap.createScaledBitmap(photo, SIZE, SIZE, true));
        ((ImageView) rootView.findViewById(R.id.image)).setImageBitmap(lineBitmap);
        rootView.findViewById(R.id.done).setOnClickListener(v -> createImage());
        return rootView;
    }

    private void createLineDrawing(Bitmap photo) {
        int[] pixels = new int[SIZE * SIZE];
        photo.getPixels(pixels, 0, SIZE, 0, 0, SIZE, SIZE);
        long sum = 0;
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            // Integer luma with weights 0.299, 0.587 and 0.114, giving 0 to 255; pure red gives
            // 255*299/1000 = 76.
            pixels[i] = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
            sum += pixels[i];
        }
        // Integer mean brightness; pixels strictly below it count as dark, pixels equal to it as
        // light.
        long mean = sum / pixels.length;

        regionPixels = new int[SIZE * SIZE];
        int[] lines = new int[4 * SIZE * SIZE];
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                int i = y * SIZE + x;
                boolean dark = pixels[i] < mean;
                // && binds tighter than ||: a pixel is an edge when its left or upper neighbour
                // lies on the other side of the mean. Only the right or lower pixel of each pair
                // is marked, so lines are one pixel wide; row 0 and column 0 check only one
                // neighbour.
                boolean edge = x > 0 && (pixels[i - 1] < mean) != dark || y > 0 && (pixels[i - SIZE] < mean) != dark;
                if (edge) {
                    regionPixels[i] = Color.BLACK;
                    for (int k = 0; k < 4; k++) {
                        // k maps to offset (k/2, k%2) in the doubled grid; for x=3, y=1, k=3 that
                        // is row 3, column 7, index 3*1024+7.
                        lines[(2 * y + k / 2) * 2 * SIZE + 2 * x + k % 2] = Color.BLACK;
                    }
                }
            }
        }
        lineBitmap = Bitmap.createBitmap(lines, 2 * SIZE, 2 * SIZE, Bitmap.Config.ARGB_8888);
    }

    private void createImage() {
        try {
            ColorImage image = ColorImage.createForImportLocalImage();
            // The labeler gets a copy, so regionPixels stays as built even if its input is written
            // to.
            int[] regions = new RegionLabeler().labelRegions(SIZE, SIZE, regionPixels.clone());
            // The 1024-pixel line drawing and the 512-pixel region map go to two separate files of
            // the new picture.
            ImageUtil.saveBitmap(lineBitmap, image.getOriginalImageLocalStorageFile());
            ImageUtil.saveBitmap(Bitmap.createBitmap(regions, SIZE, SIZE, Bitmap.Config.ARGB_8888), image.getCalculateImageLocalStorageFile());
            AnalyticsTracker.trackAction(AnalyzeEventManager.EVENT_TYPE_IMPORT_DONE, image.getImageId());
            FullActivity.startEditImage(getContext(), image, "import");
            // Closing this screen means Back from the editor does not return to it.
            getActivity().finish();
        } catch (Exception e) {
            // Any failure is only logged; the screen stays open and Done can be tapped again.
            e.printStackTrace();
        }
    }
}

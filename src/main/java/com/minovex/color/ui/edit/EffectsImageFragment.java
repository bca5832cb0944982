/*
 * Builds the final picture from two inputs, both scaled to 1024 by 1024. One is the colour layer
 * handed over through the static setPreloadedBitmap; the other is the line drawing read from the
 * image's original file. An EffectsAdapter lists three groups: effects, frames and outline
 * colours. Each choice comes back as an EventBus event on the main thread, which replaces one
 * field and recomposes through showResult. The toolbar menu runs goToShare, which saves the
 * choices, writes the result as the list thumb and opens the share screen. The fragment stays
 * registered with the bus from onCreate to onDestroy.
 */
package com.minovex.color.ui.edit;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.minovex.color.App;
import com.minovex.color.cache2.EditedImageDao;
import com.minovex.color.common.model.AnalyzeEventManager;
import com.minovex.color.common.ui.BaseFragment;
import com.minovex.color.common.ui.SecondLevelActivity;
import com.minovex.color.download.ImageUtil;
import com.minovex.color.fill.util.BitmapLoader;
import com.minovex.color.guide.GuideHelper;
import com.minovex.color.helper2.AnalyticsTracker;
import com.minovex.color.message.ColorEffectHolder;
import com.minovex.color.message.ColorFrameHolder;
import com.minovex.color.message.TextHolder;
import com.minovex.color.model.download.DownloadableImage;
import com.minovex.color.model.edit.texture.ColorEffect;
import com.minovex.color.model.edit.texture.ColorFrame;
import com.minovex.color.model.edit.texture.TextureFactory;
import com.minovex.color.ui.edit.adapter.EffectsAdapter;
import com.minovex.library.base.JsonUtils;
import com.minovex.library.base.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Effects screen after colouring: the colour layer handed over by the editor, under its line
 * drawing in the chosen outline colour, with the chosen texture effect and frame; "next" records
 * the choice and opens the share screen.
 */
public class EffectsImageFragment extends BaseFragment {

    /** Colour layer of the editor, half the size of the line drawing; set before the fragment is shown. */
    private static Bitmap preloadedBitmap;
    /**
     * Side of every working bitmap; both sources are stretched to it, so non-square sources lose
     * their aspect ratio.
     */
    private static final int RESULT_SIZE = 1024;

    private DownloadableImage image;
    private Bitmap colorBitmap;
    private Bitmap lineBitmap;
    /**
     * The last composed picture, replaced on each showResult; goToShare saves and shares whichever
     * one is current.
     */
    private Bitmap resultBitmap;
    private ImageView imageView;

    private ColorEffect colorEffect;
    private ColorFrame colorFrame;
    private String outline;

    public static EffectsImageFragment newInstance(Bundle bundle) {
        EffectsImageFragment fragment = new EffectsImageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static void setPreloadedBitmap(Bitmap bitmap) {
        preloadedBitmap = bitmap;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        image = DownloadableImage.getInstanceFromJson(getArguments().getString("colorImage"));
        EventBus.getDefault().register(this);
        AnalyticsTracker.trackEventWithParams(AnalyzeEventManager.EFFECT_PV, null, null);
        AnalyticsTracker.trackEventWithParams(AnalyzeEventManager.EFFECT_UV, null, null);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_effects_image, container, false);
        Toolbar toolbar = ViewUtils.findView(rootView, R.id.activity_toolbar);
        toolbar.inflateMenu(R.menu.effects);
        // Any menu item leads to the share step, since the listener ignores which item was tapped.
        toolbar.setOnMenuItemClickListener(item -> {
            goToShare();
            return true;
        });
        imageView = ViewUtils.findView(rootView, R.id.image);

        List<ColorEffect> effects = TextureFactory.createColorEffect();
        List<ColorFrame> frames = TextureFactory.createColorFrames();
        List<String> outlines = TextureFactory.createColorOutline();
        // The first entry of each list is the one shown as selected at start.
        colorEffect = effects.get(0);
        colorFrame = frames.get(0);
        outline = outlines.get(0);
        // The raw List type lets the three element types sit in one list; the adapter gets them in
        // the order effects, frames, outlines.
        List<List> groups = new ArrayList<>();
        groups.add(effects);
        groups.add(frames);
        groups.add(outlines);
        EffectsAdapter adapter = new EffectsAdapter();
        adapter.setGroups(groups);
        RecyclerView recyclerView = ViewUtils.findView(rootView, R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // Needs the downloaded original on disk, and the preloaded bitmap must be set beforehand,
        // because the next line scales it.
        lineBitmap = Bitmap.createScaledBitmap(BitmapLoader.loadBitmap(image.getOriginalImageLocalStorageFile()), RESULT_SIZE, RESULT_SIZE, true);
        // The half-size colour layer is upscaled to the same 1024 square as the line drawing, so
        // the two align pixel for pixel.
        colorBitmap = Bitmap.createScaledBitmap(preloadedBitmap, RESULT_SIZE, RESULT_SIZE, true);
        showResult();
        GuideHelper.showGuide("effect", getActivity().getWindow().getDecorView());
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The static bitmap is kept across a configuration change so the recreated fragment can
        // rebuild from it; otherwise it is dropped to free memory.
        if (getActivity() == null || !getActivity().isChangingConfigurations()) {
            preloadedBitmap = null;
        }
    }

    /**
     * Each selection event recomposes the whole picture from the scaled sources, so no result is
     * built on top of the previous one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onColorEffectEvent(ColorEffectHolder holder) {
        colorEffect = holder.colorEffect;
        showResult();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onColorFrameEvent(ColorFrameHolder holder) {
        colorFrame = holder.colorFrame;
        showResult();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOutlineEvent(TextHolder holder) {
        outline = holder.text;
        showResult();
    }

    /**
     * The effect textures the colour layer, the line drawing goes on top in the outline colour,
     * and the frame goes around both.
     */
    private void showResult() {
        // SRC_IN keeps each line pixel's alpha and replaces its colour with the outline colour,
        // turning the drawing into a one-colour mask; outline must be a string that
        // Color.parseColor accepts.
        Bitmap outlineBitmap = Bitmap.createBitmap(RESULT_SIZE, RESULT_SIZE, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColorFilter(new PorterDuffColorFilter(Color.parseColor(outline), PorterDuff.Mode.SRC_IN));
        new Canvas(outlineBitmap).drawBitmap(lineBitmap, 0, 0, paint);

        // The effect's output is copied into a mutable ARGB_8888 bitmap because the outline mask
        // is drawn onto it next.
        Bitmap picture = colorEffect.attachTexture(getContext(), outlineBitmap, colorBitmap).copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(picture).drawBitmap(outlineBitmap, 0, 0, null);
        // The frame receives the outline mask and the textured picture, and returns the bitmap
        // that is shown and later saved.
        resultBitmap = colorFrame.attachTexture(getContext(), outlineBitmap, picture);
        imageView.setImageBitmap(resultBitmap);
    }

    private void goToShare() {
        // The "no effect" and "no frame" entries have no texture to name.
        image.recordEffectAndFrame(colorEffect.isEmpty() ? null : colorEffect, colorFrame.isEmpty() ? null : colorFrame, outline);
        // The image record, with its effect, frame and outline, is stored under its id before the
        // thumb is written.
        EditedImageDao.getInstance(App.appContext).save(image.getImageId(), JsonUtils.toJson(image));
        // The finished picture becomes the thumb that sharing, publishing and the lists read.
        ImageUtil.saveBitmap(resultBitmap, image.getRecyclerViewImageLocalStorageFile());
        AnalyticsTracker.trackEventWithParams(AnalyzeEventManager.EFFECT_NEXT_CLICK, null, null);
        AnalyticsTracker.trackAction(AnalyzeEventManager.EVENT_TYPE_EFFECT, image.getImageId());
        SecondLevelActivity.startShareImage(getContext(), image, resultBitmap, "effect");
        getActivity().finish();
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AnalyticsTracker.trackEventWithParams(AnalyzeEventManager.EFFECT_BACK_CLICK, null, null);
        }
        // Returning false leaves the back key to its default handling; the press is only counted.
        return false;
    }
}

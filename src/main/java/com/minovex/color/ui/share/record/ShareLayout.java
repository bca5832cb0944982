/*
 * Compound view that switches between a video panel, where ShareVideoView replays the coloring
 * tasks, and a still image panel. showVideo and setModeForImage toggle the two panels after first
 * stopping any playback. Package-private fields are shared with ShareLayoutCallback,
 * EndActionRunnable and CancelAnimationListener, which drive the finish overlay: after playback
 * the effect layer and the mask fade in, and if replay is allowed the play button returns.
 * setBitmaps should come before showVideo with autoplay, because the video view creates its
 * renderer there and tasks are otherwise not enqueued.
 */
package com.minovex.color.ui.share.record;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.minovex.color.fill.model.core.Task;
import com.minovex.library.base.ViewUtils;

import java.util.List;

public class ShareLayout extends RelativeLayout {

    ShareVideoView videoView;
    RelativeLayout videoMaskView;
    RelativeLayout effectLayout;
    ImageView videoActionButton;
    /**
     * The mask fade in progress, or null; stopVideo cancels it and EndActionRunnable clears it.
     */
    ViewPropertyAnimator maskAnimator;

    ShareVideoView.Callback listener;

    /**
     * When false, the finish animation leaves the mask in place and the play button hidden.
     */
    boolean canReplay = true;

    private RelativeLayout videoLayout;
    private RelativeLayout imageLayout;
    private ImageView imageView;
    private ImageView effectImage;

    public ShareLayout(Context context) {
        super(context);
        this.initViews();
    }

    public ShareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }

    private void initViews() {

        // Inflated without attaching, then added with match-parent params so it fills this layout.
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.inflate_share_layout, this, false);

        videoLayout = (RelativeLayout) ViewUtils.findView(rootView, R.id.videoLayout);
        imageLayout = (RelativeLayout) ViewUtils.findView(rootView, R.id.imageLayout);

        addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoView = (ShareVideoView) ViewUtils.findView(rootView, R.id.videoView);
        // The video view reports to ShareLayoutCallback, which runs the overlay and then forwards
        // each event to listener.
        videoView.setListener(new ShareLayoutCallback(this));

        videoMaskView = (RelativeLayout) ViewUtils.findView(rootView, R.id.videoMaskView);
        effectImage = (ImageView) ViewUtils.findView(rootView, R.id.effectImage);
        effectLayout = (RelativeLayout) ViewUtils.findView(rootView, R.id.effectLayout);

        effectLayout.setAlpha(0f);

        videoMaskView.setAlpha(0f);
        videoActionButton = (ImageView) ViewUtils.findView(rootView, R.id.videoActionBtn);

        imageView = (ImageView) ViewUtils.findView(rootView, R.id.imageView);

    }

    public void showVideo(Bitmap background, List<Task> tasks, boolean autoPlay) {
        // Cancelling the mask animation runs CancelAnimationListener, which hides the button and
        // the effect; the values set below come after it, so they win.
        stopVideo();
        imageLayout.setVisibility(GONE);
        videoLayout.setVisibility(VISIBLE);

        // Without autoplay, the play button and the effect layer show at once and wait for a tap.
        videoActionButton.setVisibility(autoPlay ? GONE : VISIBLE);
        effectLayout.setAlpha(autoPlay ? 0f : 1f);

        videoView.setImageWithTasks(background, tasks, autoPlay);
    }

    public void setBitmaps(Bitmap background, Bitmap top) {
        videoView.setImages(background, top);
    }

    /**
     * The image branch expects imageView to hold a BitmapDrawable, as setModeForImage sets it.
     */
    public Bitmap getDisplayBitmap() {
        if (videoLayout.getVisibility() == VISIBLE) {
            return videoView.getDisplayBitmap();
        } else {
            return ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        }

    }


    public void setCanReplay(boolean canReplay) {
        this.canReplay = canReplay;
    }

    public void setClickedAutoPlay(boolean clickedAutoPlay) {
        if (null != videoView) {
            videoView.setClickedAutoPlay(clickedAutoPlay);
        }
    }

    public void setEffectImage(Bitmap bitmap) {
        effectImage.setImageBitmap(bitmap);
        // The effect layer is hidden again until the finish animation fades it in.
        effectLayout.setAlpha(0);
    }

    public void setListener(ShareVideoView.Callback listener) {
        this.listener = listener;
    }

    private void stopVideo() {
        videoView.resetPlayback();
        if (null != maskAnimator) {
            maskAnimator.cancel();
            maskAnimator = null;
        }
    }

    public void setModeForImage(Bitmap bitmap) {
        stopVideo();
        videoView.pause();
        videoActionButton.setVisibility(GONE);
        effectLayout.setAlpha(0f);

        videoLayout.setVisibility(GONE);
        imageLayout.setVisibility(VISIBLE);
        imageView.setImageBitmap(bitmap);
    }

    public void setVideoButtonResId(int resId) {
        videoActionButton.setImageResource(resId);
    }
}

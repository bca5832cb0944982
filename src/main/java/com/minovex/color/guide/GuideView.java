/*
 * Shows one step of an on-screen guide as an overlay: a dimmed layer with a cut-out shape, a hand
 * image or both, plus a guide line and a line of white text. The static show method adds a
 * full-size RelativeLayout to the given FrameLayout, then sizes and places a GuideView inside it
 * according to the guide type string. onDraw picks one draw method from that same string, so each
 * view always repeats the same drawing. The first touch-down removes the overlay layout from the
 * container and reports the dismissal once to the listener.
 */
package com.minovex.color.guide;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.minovex.color.App;
import com.minovex.color.download.DensityUtils;
import com.minovex.color.download.ScreenUtils;
import com.minovex.library.base.ViewUtils;

public class GuideView extends View {
    /**
     * The FrameLayout that show adds the overlay layout to; dispatchTouchEvent removes that layout
     * from it again, and the effect hint looks up child views in it.
     */
    private FrameLayout container;
    private String guideType;
    /**
     * One Paint shared by every draw step; its color, text size and text alignment stay set
     * between draws, and only its xfermode is reset after each composite.
     */
    private Paint paint;
    /**
     * One-shot callback: dispatchTouchEvent clears it before calling it, so a dismissal is
     * reported at most once.
     */
    private GuideListener listener;

    /**
     * container must not be null, since its context is read before any field is set; guideType
     * should be one of the strings onDraw handles, or nothing is drawn.
     */
    public GuideView(FrameLayout container, String guideType) {
        super(container.getContext());
        this.container = container;
        this.guideType = guideType;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * draw switch circle
     */
    private void drawSwitchHint(Canvas canvas, boolean isBrush) {
        int w = ScreenUtils.getScreenWidth(getContext());
        // A view-sized offscreen bitmap filled with black at alpha 72; the opaque circle drawn
        // next sets full alpha only inside the circle.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas temp = new Canvas(bitmap);
        temp.drawARGB(72, 0, 0, 0);

        // draw hole
        float radius = DensityUtils.dp2px(getContext(), 16);

        float centerX = radius + DensityUtils.dp2px(getContext(), 8);
        float centerY = getHeight() - DensityUtils.dp2px(getContext(), 25);
        if (isBrush) {
            // The hole sits 8dp plus one radius in from the left edge, or for the brush variant
            // the same distance in from the right edge; at density 2 that is 48px from the edge
            // with a 32px radius, and 50px above the bottom.
            centerX = getWidth() - DensityUtils.dp2px(getContext(), 8) - radius;
        }

        temp.drawCircle(centerX, centerY, radius, paint);
        // DST_IN keeps what is already on the view canvas, scaled by the bitmap's alpha: 72
        // outside the circle and 255 inside, so only alpha matters here, not the paint color.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);

        // Cleared so the line and text below blend normally instead of with DST_IN.
        paint.setXfermode(null);
        // draw guide line
        Bitmap line = BitmapFactory.decodeResource(getResources(), R.drawable.ic_guide_line);
        float lineLeft = centerX - line.getWidth() / 2;
        float lineTop = centerY - radius;
        Matrix matrix = new Matrix();
        // Flipping about y=0 and then translating puts the line image's bottom edge at lineTop, so
        // it reaches upward; with a 100px image and lineTop 500 it covers y 400 to 500.
        matrix.postScale(1, -1);
        matrix.postTranslate(lineLeft, lineTop);
        canvas.drawBitmap(line, matrix, paint);
        // draw text
        paint.setColor(Color.WHITE);
        paint.setTextSize(DensityUtils.dp2px(getContext(), 18));
        float textX = lineLeft * 3;
        // The baseline sits at the top of the flipped line plus one text size, less 2dp, so the
        // text's cap height lines up with the line's upper end.
        float textY = lineTop - line.getHeight() + paint.getTextSize() - DensityUtils.dp2px(getContext(), 2);
        String name = getContext().getString(R.string.guide_switch_color_board);
        if (isBrush) {
            name = getContext().getString(R.string.guide_switch_brush);
            textX = lineLeft - (paint.getTextSize() / 2);
            paint.setTextAlign(Paint.Align.RIGHT);
        }
        canvas.drawText(name, textX, textY, paint);
    }

    private void drawEffectHint(Canvas canvas) {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas temp = new Canvas(bitmap);
        temp.drawARGB(72, 0, 0, 0);

        // draw hole
        LinearLayout recyclerViewLayout = (LinearLayout) ViewUtils.findView(container, R.id.recyclerViewParent);
        // The cut-out is a square one effect item wide.
        float diameter = App.appContext.getResources().getDimension(R.dimen.effect_item_wh);
        // Its left edge is one item width plus four item gaps from the view's left edge.
        float width = diameter + App.appContext.getResources().getDimension(R.dimen.effect_item_gap) * 4;
        // Its top is the recycler parent's top plus 56dp, plus half the height left over after one
        // item, which centers the square vertically in that layout's height.
        float height = recyclerViewLayout.getTop() + DensityUtils.dp2px(getContext(), 56)
                + (recyclerViewLayout.getHeight() - App.appContext.getResources().getDimension(R.dimen.effect_item_wh)) / 2;

        RectF rectF = new RectF(width, height, width + diameter, height + diameter);
        temp.drawRect(rectF, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);

        paint.setXfermode(null);
        // draw guideLine
        Bitmap line = BitmapFactory.decodeResource(getResources(), R.drawable.ic_guide_line);
        float lineLeft = rectF.centerX() - line.getWidth() / 2;
        float lineTop = rectF.top;
        Matrix matrix = new Matrix();
        matrix.postScale(1, -1);
        matrix.postTranslate(lineLeft, lineTop);
        canvas.drawBitmap(line, matrix, paint);

        // draw text
        paint.setColor(Color.WHITE);
        paint.setTextSize(DensityUtils.dp2px(getContext(), 18));
        paint.setTextAlign(Paint.Align.RIGHT);
        float textX = lineTop - line.getHeight() - paint.getTextSize();
        float textY = textX;

        paint.setTextAlign(Paint.Align.CENTER);
        // Two centered lines over the line's x: the first baseline sits one text size plus 6dp
        // above the second, which is one line image height plus one text size above the square.
        canvas.drawText(getContext().getString(R.string.guide_effect_text1),
                lineLeft, textY - paint.getTextSize() - DensityUtils.dp2px(getContext(), 6), paint);

        canvas.drawText(getContext().getString(R.string.guide_effect_text2),
                lineLeft, textY, paint);
    }

    /**
     * draw fill color hint
     */
    private void drawFillColorHint(Canvas canvas) {
        int w = ScreenUtils.getScreenWidth(getContext());
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas temp = new Canvas(bitmap);
        // This hint uses a darker fill, alpha 172, and no cut-out, so the bitmap is drawn with
        // normal blending.
        temp.drawARGB(172, 0, 0, 0);
        canvas.drawBitmap(bitmap, 0, 0, paint);

        Bitmap hand = BitmapFactory.decodeResource(getResources(), R.drawable.ic_guide_click);
        float handHalf = w / 2;
        // Centered with the screen width rather than the view width; integer division drops odd
        // half pixels before the float conversion.
        float handLeft = handHalf - hand.getWidth() / 2;
        float handTop = getHeight() / 2 - DensityUtils.dp2px(getContext(), 10);
        canvas.drawBitmap(hand, handLeft, handTop, paint);

        // draw text
        paint.setColor(Color.WHITE);
        paint.setTextSize(DensityUtils.dp2px(getContext(), 18));
        paint.setTextAlign(Paint.Align.CENTER);
        float textX = handLeft + hand.getWidth() / 2;
        // The text is centered under the hand image, with its baseline 25dp below the image's
        // bottom.
        float textY = handTop + hand.getHeight() + DensityUtils.dp2px(getContext(), 25);
        canvas.drawText(getContext().getString(R.string.guide_choose_color_text2), textX, textY, paint);
    }

    /**
     * draw scale finger
     */
    private void drawFingerScaleHint(Canvas canvas) {
        int w = ScreenUtils.getScreenWidth(getContext());
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas temp = new Canvas(bitmap);
        temp.drawARGB(172, 0, 0, 0);
        canvas.drawBitmap(bitmap, 0, 0, paint);

        Bitmap hand = BitmapFactory.decodeResource(getResources(), R.drawable.ic_guide_zoom);
        // Left edge in integer pixels, centering the zoom hand on the screen width; its top edge
        // is at the view's vertical middle.
        int handLeft = w / 2 - hand.getWidth() / 2;
        int handTop = getHeight() / 2;
        canvas.drawBitmap(hand, handLeft, handTop, paint);
        // The line starts one third of the way across the hand and 8dp below its top, and the flip
        // makes it rise from there.
        float lineLeft = handLeft + hand.getWidth() / 3f;
        float lineTop = handTop + DensityUtils.dp2px(getContext(), 8);
        // draw guideLine
        Bitmap line = BitmapFactory.decodeResource(getResources(), R.drawable.ic_guide_line);
        Matrix matrix = new Matrix();
        matrix.postScale(1, -1);
        matrix.postTranslate(lineLeft, lineTop);
        canvas.drawBitmap(line, matrix, paint);
        // draw text
        paint.setColor(Color.WHITE);
        paint.setTextSize(DensityUtils.dp2px(getContext(), 18));
        // Baseline half a text size above the line's upper end.
        float textY = lineTop - line.getHeight() - paint.getTextSize() / 2;
        float textX = lineLeft;
        canvas.drawText(getContext().getString(R.string.guide_finger_zoom_text), textX, textY, paint);
    }

    /**
     * draw no next hint
     */
    private void drawNoNextHint(Canvas canvas) {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas temp = new Canvas(bitmap);
        temp.drawARGB(72, 0, 0, 0);

        // draw hole
        float radius = DensityUtils.dp2px(getContext(), 16);
        // 0.8 of the width plus a tenth of it by integer division, which is about 90 percent; with
        // width 1080 that is 864 + 108 = 972.
        float centerX = getWidth() * 0.8f + getWidth() / 10;
        float centerY = DensityUtils.dp2px(getContext(), 25);

        temp.drawCircle(centerX, centerY, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);

        paint.setXfermode(null);
        // draw guide line
        Bitmap line = BitmapFactory.decodeResource(getResources(), R.drawable.ic_guide_line);
        float lineLeft = centerX - line.getWidth() / 2;
        // Not flipped, so this line hangs down from the bottom of the circle.
        float lineTop = centerY + radius;
        canvas.drawBitmap(line, lineLeft, lineTop, paint);

        // draw text
        paint.setColor(Color.WHITE);
        paint.setTextSize(DensityUtils.dp2px(getContext(), 18));
        paint.setTextAlign(Paint.Align.RIGHT);
        // Right-aligned text ends one text size left of the line and has its baseline 4dp above
        // the line's lower end.
        float textX = lineLeft - paint.getTextSize();
        float textY = lineTop + line.getHeight() - DensityUtils.dp2px(getContext(), 4);
        canvas.drawText(getContext().getString(R.string.guide_go_next), textX, textY, paint);
    }

    /**
     * draw move fill mode hint
     */
    private void drawSwitchMoveFillHint(Canvas canvas) {
        int w = ScreenUtils.getScreenWidth(getContext());
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas temp = new Canvas(bitmap);
        temp.drawARGB(72, 0, 0, 0);

        // draw hole
        float radius = DensityUtils.dp2px(getContext(), 16);
        // The circle is centered horizontally, 25dp below the top, with the line hanging under it.
        float centerX = getWidth() / 2;
        float centerY = DensityUtils.dp2px(getContext(), 25);

        temp.drawCircle(centerX, centerY, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);

        paint.setXfermode(null);
        // draw guide line
        Bitmap line = BitmapFactory.decodeResource(getResources(), R.drawable.ic_guide_line);
        float lineLeft = centerX - line.getWidth() / 2;
        float lineTop = centerY + radius;
        canvas.drawBitmap(line, lineLeft, lineTop, paint);

        // draw text
        paint.setColor(Color.WHITE);
        paint.setTextSize(DensityUtils.dp2px(getContext(), 18));
        // Left-aligned from the paint's default, this text starts two text sizes to the right of
        // the line's left edge.
        float textX = lineLeft + paint.getTextSize() * 2;
        float textY = lineTop + line.getHeight() - DensityUtils.dp2px(getContext(), 1);
        canvas.drawText(getContext().getString(R.string.guide_switch_move_mode), textX, textY, paint);

        // draw hand
        Bitmap hand = BitmapFactory.decodeResource(getResources(), R.drawable.ic_guide_move);
        // The move hand is centered on the screen width, with its top at the view's vertical
        // middle.
        float handX = w / 2 - hand.getWidth() / 2;
        canvas.drawBitmap(hand, handX, getHeight() / 2, paint);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A null guideType makes this String switch throw a NullPointerException; any other
        // unknown value draws nothing beyond what super.onDraw drew.
        switch (guideType) {
            case "switchColorBoard":
                drawSwitchHint(canvas, false);
                break;
            case "switchBrush":
                drawSwitchHint(canvas, true);
                break;
            case "chooseColor":
                drawChooseColorHint(canvas);
                break;
            case "fillColor":
                drawFillColorHint(canvas);
                break;
            case "fingerScale":
                drawFingerScaleHint(canvas);
                break;
            case "noNext":
                drawNoNextHint(canvas);
                break;
            case "switchMoveFill":
                drawSwitchMoveFillHint(canvas);
                break;
            case "effect":
                drawEffectHint(canvas);
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the first touch-down acts; the event still goes to super afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Always true on this path, so listeners get true for any dismissal through a touch on
            // this view.
            boolean touchSelf = true;
            if (container != null) {
                View parent = (View) getParent();
                // The parent is the RelativeLayout that createOverlayLayout added, so removing it
                // clears the whole overlay from the container.
                container.removeView(parent);
                if (listener != null) {
                    // The field is cleared before the callback runs, so a callback that touches
                    // the view again cannot be notified twice.
                    GuideListener temp = listener;
                    listener = null;
                    temp.onGuideDismissed(guideType, touchSelf);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * draw choose color
     */
    private void drawChooseColorHint(Canvas canvas) {
        int w = ScreenUtils.getScreenWidth(getContext());
        Bitmap mask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas temp = new Canvas(mask);
        // 0x48 is 72, the same dim alpha as the circle hints.
        temp.drawColor(Color.argb(0x48, 0, 0, 0));

        Bitmap maskCC = BitmapFactory.decodeResource(getResources(), R.drawable.ic_guide_cc_mask);
        float mH = maskCC.getHeight();
        float mW = maskCC.getWidth();
        float maskLeft = w / 2 - maskCC.getWidth() / 2;
        // The mask drawable is centered on the screen width and sits 20dp above the view's bottom.
        float maskTop = getHeight() - mH - DensityUtils.dp2px(getContext(), 20);

        temp.drawBitmap(maskCC, maskLeft, maskTop, paint);
        // Here the cut-out shape comes from the mask image's own alpha rather than from a drawn
        // circle or rectangle.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(mask, 0, 0, paint);
        paint.setXfermode(null);

        // draw guide line
        float lineLeft = maskLeft + mW / 3.3f;
        float lineTop = maskTop;
        Bitmap line = BitmapFactory.decodeResource(getResources(), R.drawable.ic_guide_line);
        Matrix matrix = new Matrix();
        matrix.postScale(1, -1);
        matrix.postTranslate(lineLeft, lineTop);
        canvas.drawBitmap(line, matrix, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(DensityUtils.dp2px(getContext(), 18));
        paint.setTextAlign(Paint.Align.CENTER);
        // Centered on the line, with the baseline half a text size above the line's upper end.
        float textY = lineTop - line.getHeight() - paint.getTextSize() / 2;
        float textX = lineLeft;
        canvas.drawText(getContext().getString(R.string.guide_choose_color_text1), textX, textY, paint);
    }

    public void setListener(GuideListener listener) {
        this.listener = listener;
    }

    public String getGuideType() {
        return guideType;
    }

    public GuideListener getListener() {
        return listener;
    }

    public interface GuideListener {
        void onGuideDismissed(String guideType, boolean touchSelf);
    }

    /**
     * Adds the overlay layout to container before the type is checked. Types based on fillView
     * read that view's current height, so container must hold a view with that id and should
     * already be laid out, otherwise findViewById may return null or the height may be 0.
     */
    public static GuideView show(FrameLayout container, String type) {
        Context context = container.getContext();
        RelativeLayout layout = createOverlayLayout(container);
        GuideView guideView = new GuideView(container, type);

        RelativeLayout.LayoutParams params = null;
        switch (type) {
            case "switchColorBoard": {
                // -1 is MATCH_PARENT; the view is 147dp tall and aligned to the bottom.
                params = new RelativeLayout.LayoutParams(-1, DensityUtils.dp2px(context, 147));
                if (ScreenUtils.hasNavigationBar(App.appContext)) {
                    // With a navigation bar, the bottom margin lifts the bottom-aligned view above
                    // it by the bar's height.
                    params.bottomMargin = ScreenUtils.getNavigationBarHeight(App.appContext);
                }
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            break;
            case "switchBrush": {
                params = new RelativeLayout.LayoutParams(-1, DensityUtils.dp2px(context, 147));
                if (ScreenUtils.hasNavigationBar(App.appContext)) {
                    params.bottomMargin = ScreenUtils.getNavigationBarHeight(App.appContext);
                }
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            break;
            case "fillColor": {
                View view = container.findViewById(R.id.fillView);
                params = new RelativeLayout.LayoutParams(-1, view.getHeight());
                // Matches fillView's height and starts 50dp below the top of the overlay.
                params.topMargin = DensityUtils.dp2px(context, 50);
            }
            break;
            case "chooseColor":
                // Full screen height less 50dp, aligned to the bottom, and lifted by the
                // navigation bar height where there is one.
                params = new RelativeLayout.LayoutParams(-1, ScreenUtils.getScreenHeight(context) - DensityUtils.dp2px
                        (context, 50));
                if (ScreenUtils.hasNavigationBar(App.appContext)) {
                    params.bottomMargin = ScreenUtils.getNavigationBarHeight(App.appContext);
                }
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            case "noNext": {
                View view = container.findViewById(R.id.fillView);
                // fillView's height plus 50dp, from the top of the overlay, so the 25dp-high
                // circle falls inside that extra strip.
                params = new RelativeLayout.LayoutParams(-1, view.getHeight() + DensityUtils.dp2px
                        (context, 50));
            }
            break;
            case "switchMoveFill": {
                View view = container.findViewById(R.id.fillView);
                params = new RelativeLayout.LayoutParams(-1, view.getHeight() + DensityUtils.dp2px
                        (context, 50));
            }
            break;
            case "fingerScale": {
                View view = container.findViewById(R.id.fillView);
                params = new RelativeLayout.LayoutParams(-1, view.getHeight());
                params.topMargin = DensityUtils.dp2px(context, 50);
            }
            break;
            case "effect": {
                // Fills the overlay; the effect hint finds its own target inside container.
                params = new RelativeLayout.LayoutParams(-1, -1);
                if (ScreenUtils.hasNavigationBar(App.appContext)) {
                    params.bottomMargin = ScreenUtils.getNavigationBarHeight(App.appContext);
                }
                break;
            }
        }

        // params stays null when the type matched no case; the GuideView is then created but not
        // added, while the empty overlay layout remains in the container.
        if (params != null) {
            layout.addView(guideView, params);
        }
        return guideView;
    }


    /**
     * Adds a new RelativeLayout that fills container; it is the parent that dispatchTouchEvent
     * later removes.
     */
    private static RelativeLayout createOverlayLayout(FrameLayout container) {
        RelativeLayout layout = new RelativeLayout(container.getContext());
        container.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }
}

/*
 * Draws one palette entry either as a filled circle or as a tinted crayon shape, and turns taps
 * into palette selection. setColorData supplies the colors, lock flag and draw mode before the
 * first draw. A tap on an unlocked entry, or on any entry for a VIP user, stores the colors in the
 * shared static selection and posts them on the EventBus. Every attached instance listens for that
 * event and redraws, so the selection marker moves to whichever entry now matches.
 */
package com.minovex.color.common.widget;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.minovex.color.cache.LocalDataManager;
import com.minovex.color.message.IntArrayHolder;
import com.minovex.color.model.user.User;
import com.minovex.color.ui.subscription.SubscriptionActivity;
import com.minovex.color.download.DensityUtils;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ColorItemView extends View {

    /**
     * Shared by every instance and holding the colors of the last selected entry. It is compared
     * by content with Arrays.equals, so an entry counts as selected when its array holds the same
     * values, even if it is a different array object.
     */
    protected static int[] currentColor;
    protected Paint paint;
    protected int[] colors;
    protected int radius;
    protected boolean locked;
    /**
     * A value of 1 draws the color circle and 2 draws the crayon template; any other value draws
     * nothing.
     */
    protected int mode;
    protected Bitmap crayonBitmap;

    public ColorItemView(Context context) {
        super(context);
        initView();
    }

    public ColorItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        setOnClickListener(v -> {
            // A locked entry is selectable only for VIP users. Otherwise the tap opens the
            // subscription screen, and only when the common config's palettes flag is on; the
            // selection stays unchanged.
            if (User.isVip() || !locked) {
                ColorItemView.setCurrentColor(colors);
                EventBus.getDefault().post(new IntArrayHolder(colors));
            } else {
                if (LocalDataManager.getInstance().getCommonConfig().getSubscription().isPalettesShow()) {
                    SubscriptionActivity.startFromImage(getContext(), null, "click_palettes");
                }
            }
        });
    }

    private void drawCrayonTemplate(Canvas canvas) {
        // The template is decoded once and kept in the field for later draws.
        if (crayonBitmap == null) {
            crayonBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_crayon_template);
        }
        Bitmap bitmap = Bitmap.createBitmap(crayonBitmap.getWidth(),
                crayonBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas1 = new Canvas(bitmap);
        canvas1.drawBitmap(crayonBitmap, 0, 0, paint);
        paint.setColor(colors[0]);
        // OVERLAY blends the first color over the template's shading. The following DST_IN pass
        // keeps only pixels where the template is opaque, so the tinted rectangle is cut back to
        // the crayon outline. Only colors[0] is used, so a gradient entry shows its first color.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));
        canvas1.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas1.drawBitmap(crayonBitmap, 0, 0, paint);
        paint.setXfermode(null);
        // The selected crayon sits at the top and the others are shifted down by the 15 dp
        // conversion, which makes the chosen one stand out.
        canvas.drawBitmap(bitmap, 0, Arrays.equals(currentColor, colors) ? 0 : DensityUtils.dpToPx(getContext(), 15), paint);
    }

    public static void setCurrentColor(int[] currentColor) {
        ColorItemView.currentColor = currentColor;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with unregister in onDetachedFromWindow, so detached views stop
        // receiving selection events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        switch (mode) {
            case 1:
                drawColorCircle(canvas);
                break;
            case 2:
                drawCrayonTemplate(canvas);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFillColorChanged(IntArrayHolder intArrayHolder) {
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Leaves a 2 dp margin around the circle. If that conversion gives 4 px on a 100 px wide
        // view, radius is (100 - 4) / 2 = 48.
        radius = (getWidth() - DensityUtils.dpToPx(getContext(), 2)) / 2;
    }

    private void drawColorCircle(Canvas canvas) {
        if (colors.length == 1) {//Single color
            paint.setColor(colors[0]);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, paint);
        } else {//Shader color
            // The gradient center sits up and to the left of the view center, at width/2.6, and
            // spans 1.7 times the radius. Colors are spread evenly because positions is null. The
            // shader is cleared afterwards so later single-color draws use the plain color.
            paint.setShader(new RadialGradient(getWidth() / 2.6F, getHeight() / 2.6F, radius * 1.7F,
                    colors, null, Shader.TileMode.CLAMP));
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, paint);
            paint.setShader(null);
        }
        if (Arrays.equals(currentColor, colors)) {//Selected
            // The selection mark is a white dot whose diameter is the width minus the 29 dp
            // conversion, drawn over the filled circle.
            paint.setColor(Color.WHITE);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, (getWidth() - DensityUtils.dpToPx(getContext(), 29)) / 2, paint);
        }
    }

    public void setColorData(boolean locked, int[] colorData, int mode) {
        // Must be called before the first draw or click, since onDraw and the click handler read
        // colors without a null check.
        this.colors = colorData;
        this.locked = locked;
        this.mode = mode;
        invalidate();
    }
}

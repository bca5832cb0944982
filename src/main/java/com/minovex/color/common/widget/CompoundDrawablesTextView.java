/*
 * Extends a text view so that a tap on one of its four compound drawables, or elsewhere on the
 * view, is reported to a listener along with its position. setCompoundDrawables records each
 * drawable. On ACTION_DOWN, onTouchEvent tests the touch against a rectangle computed for each
 * side, stores the results in the pressed flags and dispatches one position. If the listener
 * returns true the event is consumed; otherwise, and for every other action, normal text view
 * touch handling runs.
 */
package com.minovex.color.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CompoundDrawablesTextView extends AppCompatTextView{
    private Drawable drawableLeft,drawableTop,drawableRight,drawableBottom;
    /**
     * Extra pixels added on each side of every hit rectangle to make drawables easier to tap; both
     * start at 0.
     */
    private int toleranceX=0, toleranceY=0;
    private DrawableClickListener clickListener;
    /**
     * Written fresh on each ACTION_DOWN and read only by dispatchDrawableClick within the same
     * event.
     */
    private boolean leftPressed, rightPressed, topPressed, bottomPressed;

    public CompoundDrawablesTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean dispatchDrawableClick(){
        if(clickListener!=null){
            // Only one position is reported, checked in the order left, top, right, bottom. A
            // touch that hits none of them reports TEXT, so the listener also hears taps on the
            // plain text area.
            if(leftPressed){
                return clickListener.onDrawableClick(DrawableClickListener.DrawablePosition.LEFT);
            }else if(topPressed){
                return clickListener.onDrawableClick(DrawableClickListener.DrawablePosition.TOP);
            }else if(rightPressed){
                return clickListener.onDrawableClick(DrawableClickListener.DrawablePosition.RIGHT);
            }else if(bottomPressed){
                return clickListener.onDrawableClick(DrawableClickListener.DrawablePosition.BOTTOM);
            }else{
                return clickListener.onDrawableClick(DrawableClickListener.DrawablePosition.TEXT);
            }
        }
        return false;
    }

    private void resetPressed(){
        leftPressed = false;
        topPressed = false;
        rightPressed = false;
        bottomPressed = false;
    }

    private boolean isRightTouched(MotionEvent event) {
        if (drawableRight == null) {
            return false;
        }
        int height = drawableRight.getIntrinsicHeight();
        int width = drawableRight.getIntrinsicWidth();
        // A top drawable pushes the text and side drawables down and a bottom drawable pushes them
        // up, so the vertical center shifts by half their height difference. Example: a 100 px
        // tall view with a 20 px top drawable and no bottom one gives centerY = (100 + 20) / 2 =
        // 60.
        int verticalOffset = (drawableTop == null ? 0 : drawableTop.getIntrinsicHeight())
                - (drawableBottom == null ? 0 : drawableBottom.getIntrinsicHeight());
        double centerY = (getHeight() + verticalOffset)*0.5;
        double drawableHalfHeight = height * 0.5;
        // Example: a 200 px wide view with a 24x24 drawable, padding 8 and no top or bottom
        // drawable gives centerY 50 and a rectangle from (168, 38) to (192, 62).
        Rect rect = new Rect(getWidth() - getCompoundDrawablePadding() - width - toleranceX, (int) (centerY-drawableHalfHeight-toleranceY),
                getWidth() - getCompoundDrawablePadding() + toleranceX, (int) (centerY+drawableHalfHeight+toleranceY));
        return rect.contains((int)event.getX(), (int)event.getY());
    }

    private boolean isLeftTouched(MotionEvent event){
        if (drawableLeft == null) {
            return false;
        }

        int height = drawableLeft.getIntrinsicHeight();
        int width = drawableLeft.getIntrinsicWidth();
        int verticalOffset = (drawableTop == null ? 0 : drawableTop.getIntrinsicHeight())
                - (drawableBottom == null ? 0 : drawableBottom.getIntrinsicHeight());
        double centerY = (getHeight() + verticalOffset)*0.5;
        double drawableHalfHeight = height * 0.5;
        // Measured from the left edge using the compound drawable padding as the inset, mirroring
        // the right-side test.
        Rect rect = new Rect(getCompoundDrawablePadding()-toleranceX, (int) (centerY-drawableHalfHeight-toleranceY),
                getCompoundDrawablePadding() + width + toleranceX, (int) (centerY+drawableHalfHeight+toleranceY));
        return rect.contains((int)event.getX(), (int)event.getY());
    }

    private boolean isTopTouched(MotionEvent event){
        if (drawableTop == null) {
            return false;
        }

        int height = drawableTop.getIntrinsicHeight();
        int width = drawableTop.getIntrinsicWidth();
        // Left and right drawable widths shift the horizontal center the same way that top and
        // bottom heights shift the vertical center in the side tests.
        int horizontalOffset = (drawableLeft == null ? 0 : drawableLeft.getIntrinsicWidth())
                - (drawableRight == null ? 0 : drawableRight.getIntrinsicWidth());
        double centerX = (getWidth() + horizontalOffset)*0.5;
        double drawableHalfWidth = width * 0.5;
        Rect rect = new Rect((int) (centerX-drawableHalfWidth-toleranceX), getCompoundDrawablePadding()-toleranceY,
                (int) (centerX+drawableHalfWidth+toleranceX), getCompoundDrawablePadding() + height + toleranceY);
        return rect.contains((int)event.getX(), (int)event.getY());
    }

    private boolean isBottomTouched(MotionEvent event){
        if (drawableBottom == null) {
            return false;
        }

        int height = drawableBottom.getIntrinsicHeight();
        int width = drawableBottom.getIntrinsicWidth();
        int horizontalOffset = (drawableLeft == null ? 0 : drawableLeft.getIntrinsicWidth())
                - (drawableRight == null ? 0 : drawableRight.getIntrinsicWidth());
        double centerX = (getWidth() + horizontalOffset)*0.5;
        double drawableHalfWidth = width * 0.5;
        // Anchored to the bottom edge and inset by the compound drawable padding.
        Rect rect = new Rect((int) (centerX-drawableHalfWidth-toleranceX), getHeight()-getCompoundDrawablePadding()-height-toleranceY,
                (int) (centerX+drawableHalfWidth+toleranceX), getHeight() - getCompoundDrawablePadding() + toleranceY);
        return rect.contains((int)event.getX(), (int)event.getY());
    }

    @Override
    protected void finalize() throws Throwable {
        drawableRight = null;
        drawableBottom = null;
        drawableLeft = null;
        drawableTop = null;
        super.finalize();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Hit testing happens only on ACTION_DOWN; later events of the same gesture always fall
        // through to the default handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            resetPressed();
            // Without a listener the flags stay cleared and no hit testing is done.
            if (clickListener != null) {
                leftPressed = isLeftTouched(event);
                topPressed = isTopTouched(event);
                rightPressed = isRightTouched(event);
                bottomPressed = isBottomTouched(event);

                if(dispatchDrawableClick()){
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // Kept so the hit tests can read intrinsic sizes; only drawables passed through this
        // method are known to them.
        drawableLeft = left;
        drawableTop =   top;
        drawableRight = right;
        drawableBottom = bottom;
        super.setCompoundDrawables(left, top, right, bottom);
    }

    public void setDrawableClickListener(DrawableClickListener listener){
        clickListener = listener;
    }

    public interface DrawableClickListener{
        enum DrawablePosition {LEFT,TOP,RIGHT,BOTTOM,TEXT};
        boolean onDrawableClick(DrawablePosition target);
    }
}

/*
 * Draws a divider after each list item except the last, in a vertical or horizontal layout, with
 * white insets at both ends of each divider. getItemOffsets reserves dividerSize pixels after
 * every item except the last adapter position. onDraw paints into that gap beneath the items: the
 * inset bands with backgroundPaint and the rest with dividerPaint. The constructor sets the
 * orientation, builds paints with defaults, then applies the optional border width and divider
 * size, where -1 keeps the default.
 */
package com.minovex.color.common.widget.recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {


    protected Paint backgroundPaint;
    protected Paint dividerPaint;
    protected Context context;

    /**
     * initBorders copies borderWidth into borderTop and borderBottom. These are the inset bands at
     * each end of a divider: top and bottom for horizontal lists, left and right for vertical
     * ones.
     */
    protected int borderTop;
    protected int borderWidth;
    protected int borderBottom;

    protected int dividerSize;
    protected int orientation;

    public DividerItemDecoration(Context context) {
        this(context, LinearLayoutManager.VERTICAL, -1, -1);
    }

    private void initBorders() {
        borderTop = borderWidth;
        borderBottom = borderWidth;
    }

    /**
     * Sets dividerSize to 1, so it must run before the constructor applies a custom size. Its
     * initBorders call still sees borderWidth at 0.
     */
    private void initPaints() {
        initBorders();
        dividerSize = 1;
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(ContextCompat.getColor(context, android.R.color.white));
        backgroundPaint.setStyle(Paint.Style.FILL);

        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(ContextCompat.getColor(context, android.R.color.darker_gray));
        dividerPaint.setStyle(Paint.Style.FILL);
    }

    public void drawHorizontal(Canvas canvas, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        // Stops before the last visible child, so no divider is drawn after it.
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider begins right after the child's right margin and follows its horizontal
            // translation, so it moves with animating items.
            final int left = child.getRight() + params.rightMargin +
                    Math.round(ViewCompat.getTranslationX(child));
            final int right = left + dividerSize;

            canvas.drawRect(left, top, right, top + borderTop, backgroundPaint);//draw background of top border
            canvas.drawRect(left, bottom - borderBottom, right, bottom, backgroundPaint); //draw background of bottom border
            canvas.drawRect(left, top + borderTop, right, bottom - borderBottom, dividerPaint); //draw divider
        }
    }

    public void drawVertical(Canvas canvas, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin +
                    Math.round(ViewCompat.getTranslationY(child));
            final int bottom = top + dividerSize;

            // Here borderTop is the left inset and borderBottom the right one. For example, width
            // 400, no padding, borders 16 and divider 2 give white at 0-16 and 384-400 and a grey
            // line from 16 to 384, 2px tall.
            canvas.drawRect(left, top, left + borderTop, bottom, backgroundPaint);//draw background of left border
            canvas.drawRect(right - borderBottom, top, right, bottom, backgroundPaint); //draw background of right border
            canvas.drawRect(left + borderTop, top, right - borderBottom, bottom, dividerPaint);//draw divider
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // For 5 items, positions 0 to 3 get a dividerSize gap below (or to the right), and
        // position 4 gets none.
        if (orientation == LinearLayoutManager.VERTICAL) {
            if (parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1)
                outRect.set(0, 0, 0, dividerSize);
            else
                outRect.set(0, 0, 0, 0);
        } else {
            if (parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1)
                outRect.set(0, 0, dividerSize, 0);
            else
                outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(canvas, parent);
        } else {
            drawHorizontal(canvas, parent);
        }
    }

    public void setOrientation(int orientation) {
        // Only the two LinearLayoutManager constants are accepted; anything else throws before any
        // field is set.
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    /**
     * Example: (ctx, VERTICAL, 16, 2) gives 16px insets and a 2px line. Passing -1 for both gives
     * 0px insets and a 1px line, as the one-argument constructor does.
     */
    public DividerItemDecoration(Context context, int orientation, int borderWidth, int dividerSize) {
        setOrientation(orientation);

        this.context = context;
        initPaints();
        if (borderWidth != -1)
            this.borderWidth = borderWidth;
        // Runs again because the earlier call from initPaints copied borderWidth before the custom
        // value was applied.
        initBorders();

        if (dividerSize != -1)
            this.dividerSize = dividerSize;
    }
}

/*
 * A RecyclerView that never intercepts touch events from its children.
 */
package com.minovex.color.common.widget.recycler;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class EffectForeignRecyclerView extends RecyclerView {

    public EffectForeignRecyclerView(Context context) {
        super(context);
    }

    public EffectForeignRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EffectForeignRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returning false means a gesture a child is handling is never taken over, even for a scroll
     * drag. The list still scrolls through its own onTouchEvent when no child consumes the touch.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return false;
    }
}

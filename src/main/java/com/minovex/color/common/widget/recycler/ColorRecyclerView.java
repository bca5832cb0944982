/*
 * A RecyclerView whose touch handling can be switched off with setDisableTouch.
 */
package com.minovex.color.common.widget.recycler;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ColorRecyclerView extends RecyclerView {
    public ColorRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    private boolean touchDisabled;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true without calling super reports every event as consumed, so neither the
        // list nor its children see it while touch is disabled.
        if (touchDisabled) {
            return true;
        }
        boolean result = super.dispatchTouchEvent(ev);
        return result;
    }


    public void setDisableTouch(boolean disable){
        touchDisabled = disable;
    }
}

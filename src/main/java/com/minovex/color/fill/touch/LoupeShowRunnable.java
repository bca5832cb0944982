/*
 * Builds the loupe view for its owning listener when the posted runnable runs, and adds it to the
 * image view's parent, which must be a RelativeLayout for the cast to work.
 */
package com.minovex.color.fill.touch;

import android.content.Context;
import android.widget.RelativeLayout;

import com.minovex.color.fill.util.DisplayUtil;
import com.minovex.color.fill.view.ColorCircleView;

class LoupeShowRunnable implements Runnable {
    final LoupeDragTouchListener owner;

    LoupeShowRunnable(LoupeDragTouchListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        Context context = this.owner.imageView.getContext();

        this.owner.loupeView = new ColorCircleView(context);
        // Starting at scale 0 keeps the loupe invisible until animateLoupe shows it.
        this.owner.loupeView.setScaleX(0f);
        this.owner.loupeView.setScaleY(0f);
        RelativeLayout rl = (RelativeLayout) this.owner.imageView.getParent();
        int size = DisplayUtil.dpToPx(context, 160);
        this.owner.loupeParams = new RelativeLayout.LayoutParams(size, size);
        // Negative half-size margins put the loupe's center at the parent's top-left corner before
        // any move.
        this.owner.loupeParams.leftMargin -= size/2;
        this.owner.loupeParams.topMargin -= size/2;
        rl.addView(this.owner.loupeView, this.owner.loupeParams);
    }
}

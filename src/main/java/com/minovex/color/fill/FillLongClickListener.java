/*
 * Marks the owning view as long-pressed so its next touch events go to the loupe-drag handler
 * until the finger lifts; returning true consumes the long click.
 */
package com.minovex.color.fill;

import android.view.View;

/**
 * listen for long click (press) event
 */
class FillLongClickListener implements View.OnLongClickListener {
    final FillSetupListener outerHandler;

    FillLongClickListener(FillSetupListener outerHandler) {
        this.outerHandler = outerHandler;
    }

    @Override
    public boolean onLongClick(View v) {
        outerHandler.view.longPressed = true;
        return true;
    }
}

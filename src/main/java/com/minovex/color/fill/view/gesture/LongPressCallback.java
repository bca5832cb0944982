/*
 * Handles the view's delayed long-press message. While a press point is stored, it resets
 * pressState, runs the long-press handling and the long-click listener, then clears the point so
 * the message acts only once.
 */
package com.minovex.color.fill.view.gesture;

import android.os.Handler;
import android.os.Message;

class LongPressCallback implements Handler.Callback {
    final ScaleImageView view;

    LongPressCallback(ScaleImageView view) {
        this.view = view;
    }

    @Override
    public boolean handleMessage(Message message) {
        // message 1 is the delayed long-press message
        if (message.what == 1 && view.longPressPoint != null) {
            view.pressState = 0;
            ScaleImageView.handleLongPress(view, view.longPressPoint);
            view.performLongClick();
            ScaleImageView.setLongPressPoint(view, null);
        }
        return true;
    }
}

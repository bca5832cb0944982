/*
 * Common type for the fill view's touch listeners; it adds no behavior.
 */
package com.minovex.color.fill.touch;

import android.view.View;

public abstract class TouchListenerBase implements View.OnTouchListener {
}

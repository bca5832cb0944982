/*
 * Turns single-finger drags and taps on the fill image into fill calls at bitmap coordinates. A
 * drag fills points spaced about 5 px apart along each moved segment and tags them all with one
 * stroke id, which each touch-down increments. A tap is a release within 30 px of its touch-down;
 * it fills once with id -1 and reports the tap. After a second pointer goes down, moves and the
 * tap are ignored until the release.
 */
package com.minovex.color.fill.touch;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.minovex.color.fill.FillColorImageView;

public class ColorBrushTouchListener extends TouchListenerBase {

    private FillColorImageView imageView;
    private PointF lastPoint;
    private float lastX, lastY;
    private boolean pointerDown;
    /**
     * Incremented on each ACTION_DOWN, so all fills of one drag share an id.
     */
    private int strokeId;
    private float downX;
    private float downY;

    public ColorBrushTouchListener(FillColorImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = downX = event.getX();
                lastY = downY = event.getY();
                // Clearing lastPoint makes the first accepted move of a new gesture fill a single
                // point instead of interpolating from the previous gesture.
                lastPoint = null;
                strokeId++;
                break;
            case MotionEvent.ACTION_POINTER_2_DOWN:
                pointerDown = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!pointerDown) {
                    // Skips moves during a zoom or pan gesture and those within 5 px of the last
                    // accepted move, so slow drags still add up.
                    if (!imageView.isGestureActive() &&
                            (Math.abs(event.getX() - lastX) > 5 ||
                            Math.abs(event.getY() - lastY) > 5)) {
						PointF point = imageView.toBitmapPoint(imageView.mapTouchPoint(event.getX(), event.getY()));
                        if (point != null) {
							if (lastPoint == null) {
                                imageView.fillAt((int) point.x, (int) point.y, strokeId);
                            } else {
                                // fill intermediate points along the segment from the last point
                                int xDiff = (int)(point.x - lastPoint.x);
                                int yDiff = (int)(point.y - lastPoint.y);
                                int distance = (int)Math.hypot(xDiff, yDiff);
                                // The loop runs only when distance is at least 5, which needs
                                // total to be at least 5, so the divisions never divide by zero.
                                // Example: with total 12 it fills at 12/12 (the new point) and at
                                // 7/12 of the way, then stops at 2. lastPoint itself is never
                                // refilled.
                                int total = distance;
                                while(distance >= 5){
									imageView.fillAt(
                                            (int)lastPoint.x + xDiff * distance / total,
                                            (int)lastPoint.y + yDiff * distance / total,
                                            strokeId
                                    );
                                    distance -= 5;
                                }
                                // A segment under 5 px fills nothing and keeps lastPoint, so slow
                                // drags add up.
                                if (total < 5) point = lastPoint;
                            }
                            lastPoint = point;
                            imageView.getMachine().getAreas();
                        }
                        lastX = event.getX();
                        lastY = event.getY();
                    }
                }
                break;
			case MotionEvent.ACTION_UP:
                // The 30 px check is in view coordinates against the touch-down point, so a drag
                // that ends back near its start still counts as a tap.
                if (!pointerDown && Math.abs(downX - event.getX()) <= 30 && Math.abs(downY - event.getY()) <= 30) {
                    float x = event.getX();
                    float y = event.getY();
                    PointF point = imageView.toBitmapPoint(imageView.mapTouchPoint(x, y));
                    if (point != null) {
                        if (lastPoint != null) {
                            int xDiff = (int)(point.x - lastPoint.x);
                            int yDiff = (int)(point.y - lastPoint.y);
                            int distance = (int)Math.hypot(xDiff, yDiff);
                            // An up point within 5 bitmap px of the last drag fill counts as
                            // already filled, so the event is consumed without a tap.
                            if (distance < 5) {
                                return true;
                            }
                        }
                        imageView.fillAt((int) point.x, (int) point.y, -1);
                        imageView.getMachine().getAreas();
                        imageView.getFillColorEventListener().onFillTapped();
                    }
				}
                // Reset on release, so the next gesture accepts moves again.
                pointerDown = false;
                break;
        }
        return false;
    }
}

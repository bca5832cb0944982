/*
 * Draws a crayon stroke inside one fill area while a single finger drags. The first move of more
 * than 5 px finds the area under the finger, creates a Crayon in the first picked color, appends
 * it to that area and records a Task for it. Each later accepted move extends the crayon's line
 * and redraws it onto the machine's canvas. On release or cancel, the crayon's pixels are merged
 * into the canvas and the state is reset for the next stroke.
 */
package com.minovex.color.fill.touch;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.minovex.color.fill.FillColorImageView;
import com.minovex.color.fill.model.core.Crayon;
import com.minovex.color.fill.model.core.FloodFillArea;
import com.minovex.color.fill.model.core.Task;
import com.minovex.color.fill.render.FillCanvas;

public class CrayonTouchListener extends TouchListenerBase{
    
    private FillColorImageView imageView;
    private float lastX, lastY;
    private boolean multiTouch;
    private boolean drawStarted;
    private Crayon crayon;
    private Task task;
    public CrayonTouchListener(FillColorImageView imageView){
        this.imageView = imageView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The coordinates are truncated to ints before mapping, so the bitmap point comes from
        // whole view pixels.
        int x = (int) event.getX();
        int y = (int) event.getY();
        PointF point;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                point = imageView.toBitmapPoint(imageView.mapTouchPoint(x, y));
                if (!multiTouch && point != null) {
                    // Moves of 5 px or less are ignored; lastX/lastY advance only on accepted
                    // moves, so slow drags still add up.
                    if (Math.abs(event.getX() - lastX) > 5 || Math.abs(event.getY() - lastY) > 5) {
                        // This branch needs crayon as well as drawStarted, so a move that found no
                        // area runs the lookup again on the next move.
                        if (drawStarted && crayon != null) {
                            //draw pixels until this point
                        } else {
                            //draw starts from this area
                            drawStarted = true;

                            FloodFillArea area = this.imageView.getMachine().getAreaAt((int) point.x, (int) point.y);
                            if(area == null){
                                return false;
                            }

                            int areaNumber = this.imageView.getMachine().getCrayonIndex((int) point.x, (int) point.y);
                            crayon = new Crayon((int)point.x, (int)point.y, area, areaNumber, imageView.getColorList()[0]);
                            int pos = area.appendCrayon(crayon);
                            // The task records no previous brush, the area's brush as the current
                            // one and batch -1, plus the position that appendCrayon returned.
                            task = Task.newInstance((int) point.x, (int) point.y,
                                    null, area.brush, -1);
                            task.setCurCrayonPosition(pos);
                            this.imageView.addTask(task);
                            this.imageView.getMachine().getAreas();
                        }

                        // The canvas is redrawn and the view invalidated only when lineTo reports
                        // a change.
                        if(crayon.lineTo((int) point.x, (int) point.y)){
                            crayon.onDraw(this.imageView.getMachine().getCanvas(), null);
                            this.imageView.invalidate();
                        }
                        lastX = event.getX();
                        lastY = event.getY();
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_2_DOWN:
                multiTouch = true;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                //merge pixels
                if (crayon != null) {
                    FillCanvas canvas = this.imageView.getMachine().getCanvas();
                    canvas.mergeCrayonPixels(crayon.mFillArea, crayon.mNumber, crayon.newBitmap, crayon.fillArea);
                    // crayon is released and cleared, so a later move starts a new stroke.
                    crayon.release();
                    crayon = null;
                }
                // Both flags are cleared on up and on cancel, so the next gesture can draw.
                multiTouch = false;
                drawStarted = false;
                break;
            // Only the start position is recorded here; drawing waits for a move more than 5 px
            // away from it.
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
        }
        return false;
    }
}

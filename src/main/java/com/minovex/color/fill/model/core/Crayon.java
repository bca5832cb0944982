/*
 * Paints one freehand crayon stroke clipped to a single numbered region. The constructor starts a
 * path at a touch point, and lineTo extends it while points stay inside the region's bounding box.
 * onDraw renders the path into an offscreen bitmap the size of that box, masks it to the pixels
 * whose area id equals mNumber, and draws the result. crayon2EditableBitmap then copies the
 * painted pixels into a full-size pixel array, and release drops the offscreen state so the next
 * onDraw rebuilds it. Path coordinates are kept relative to the box's top-left corner.
 */
package com.minovex.color.fill.model.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.minovex.color.fill.render.FillCanvas;

public class Crayon {
    public Path mPath = new Path();

    public int mNumber;

    private Canvas newCanvas;

    private Paint mCrayonPaint;

    private Paint mBitmapPaint;

    private Rect mRect;

    public FloodFillArea mFillArea;

    public int mColor;

    public Bitmap newBitmap;

    public int[] fillArea;

    public Crayon(int x, int y, FloodFillArea area, int number, int color) {
        mFillArea = area;
        mNumber = number;
        mColor = color;

        // Area bounds are inclusive and Rect.contains excludes right and bottom, hence the + 1.
        mRect = new Rect(mFillArea.left, mFillArea.top,
                mFillArea.right + 1, mFillArea.bottom + 1);

        // Path points are stored in box-local coordinates, e.g. a start at (12, 21) in a box with
        // left 10 and top 20 becomes (2, 1).
        mPath.moveTo(x - mFillArea.left, y - mFillArea.top);

        mCrayonPaint = new Paint();
        // This red is never used for drawing, because onDraw sets mColor before every stroke.
        mCrayonPaint.setColor(Color.RED);
        mCrayonPaint.setStrokeWidth(30);
        mCrayonPaint.setStyle(Paint.Style.STROKE);
        mCrayonPaint.setStrokeCap(Paint.Cap.ROUND);
        mCrayonPaint.setStrokeJoin(Paint.Join.ROUND);
        mCrayonPaint.setFilterBitmap(true);
        mCrayonPaint.setDither(true);


        mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBitmapPaint.setAntiAlias(true);
        mBitmapPaint.setFilterBitmap(true);
        mBitmapPaint.setDither(true);
    }

    /**
     * 得到bitmap中与该batch相对应的区域
     *
     * @param width   界面图片的width
     * @param areaIds areaId 区域数组
     * @param pixes   像素点数组
     */
    public synchronized void crayon2EditableBitmap(int width, int[] areaIds, int[] pixes) {
        // Nothing has been painted until onDraw creates the bitmap, and release clears it again,
        // so in those states the call does nothing.
        if (newBitmap == null) {
            return;
        }
        int[] bitmapPixes = new int[newBitmap.getWidth() * newBitmap.getHeight()];
        newBitmap.getPixels(bitmapPixes, 0, newBitmap.getWidth(), 0, 0, newBitmap.getWidth(), newBitmap.getHeight());

        int canvasPosition;
        int bitmapPosition;
        for (int y = mFillArea.top; y <= mFillArea.bottom; y++) {
            for (int x = mFillArea.left; x <= mFillArea.right; x++) {
                // canvasPosition indexes the full image of the given width, and bitmapPosition
                // indexes the box. With box left 10, top 20 and width 10, pixel (12, 21) maps to 1
                // * 10 + 2 = 12.
                canvasPosition = y * width + x;
                bitmapPosition = (y - mFillArea.top) * mFillArea.getWidth() + (x - mFillArea.left);
                if (areaIds[canvasPosition] == mNumber) {
                    // Pixels with value 0 were never reached by the stroke, so the existing colour
                    // in pixes is kept there.
                    if (bitmapPixes[bitmapPosition] != 0) {
                        pixes[canvasPosition] = bitmapPixes[bitmapPosition];
                    }
                }

            }
        }
    }

    public boolean lineTo(int x, int y) {
        // Points outside the box are rejected and reported by the false result, and the path stays
        // unchanged.
        if (mRect.contains(x, y)) {
            mPath.lineTo(x - mFillArea.left, y - mFillArea.top);
            return true;
        } else {
            return false;
        }
    }

    public synchronized void onDraw(FillCanvas fillCanvas, Canvas canvas) {
        if (mPath == null) {
            return;
        }
        // The mask and the offscreen bitmap are built once and reused, and release resets
        // newCanvas so that both are rebuilt on the next draw.
        if (newCanvas == null) {

            // 得到与mFillArea相等的区域数组
            fillArea = new int[mFillArea.getWidth() * mFillArea.getHeight()];
            int canvasPosition;
            int areaPosition;
            for (int y = mFillArea.top; y <= mFillArea.bottom; y++) {
                for (int x = mFillArea.left; x <= mFillArea.right; x++) {
                    canvasPosition = y * fillCanvas.width + x;
                    areaPosition = (y - mFillArea.top) * mFillArea.getWidth() + (x - mFillArea.left);
                    // -1 is opaque white and 0 is fully transparent, so the mask's alpha marks
                    // exactly the pixels of this region.
                    fillArea[areaPosition] = fillCanvas.areaIds[canvasPosition] == mNumber ? -1 : 0;
                }
            }

            newBitmap = Bitmap.createBitmap(mFillArea.getWidth(), mFillArea.getHeight(),
                    Bitmap.Config.ARGB_8888);
            newCanvas = new Canvas(newBitmap);
        }

        mCrayonPaint.setColor(mColor);
        // The bitmap is never cleared, so the whole path is redrawn over earlier output on every
        // call.
        newCanvas.drawPath(mPath, mCrayonPaint);

        // DST_IN keeps the stroke only where the mask is opaque, clipping it to the region's
        // shape. The xfermode is reset afterwards so the final drawBitmap composites normally.
        mBitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        newCanvas.drawBitmap(fillArea, 0, mFillArea.getWidth(), 0, 0, mFillArea.getWidth(), mFillArea.getHeight(),
                true, mBitmapPaint);
        mBitmapPaint.setXfermode(null);
        // With no canvas, the result goes onto the shared fill canvas at the box's offset, while a
        // supplied canvas receives it at its origin.
        if (canvas == null) {
            fillCanvas.canvas.drawBitmap(newBitmap, mFillArea.left,
                    mFillArea.top, mBitmapPaint);
        } else {
            canvas.drawBitmap(newBitmap, 0, 0, mBitmapPaint);
        }


    }

    public synchronized void release() {
        newCanvas = null;
        fillArea = null;
        newBitmap = null;
    }

}

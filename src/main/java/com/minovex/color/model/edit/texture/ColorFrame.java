/*
 * Frame texture that centers the fill image inside a frame drawable and draws the frame over it;
 * the frame whose thumbnail is ic_frame_thumb_1 counts as no frame.
 */
package com.minovex.color.model.edit.texture;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

public class ColorFrame extends ColorTexture {

    private int thumbnail;
    private int realImage;

    public ColorFrame(int thumbnail, int realImage) {
        this.thumbnail = thumbnail;
        this.realImage = realImage;
    }

    @Override
    public Bitmap attachTexture(Context context, Bitmap originalImageBitmap, Bitmap fillImageBitmap) {
        if (isEmpty()) {
            // No frame returns the input bitmap itself rather than a copy.
            return fillImageBitmap;
        }
        Bitmap textureImageBitmap = BitmapFactory.decodeResource(context.getResources(), getRealImage());
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The output takes the frame's size, so a larger fill image is cropped at its edges.
        Bitmap bitmap = Bitmap.createBitmap(textureImageBitmap.getWidth(), textureImageBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        // Integer halves center the fill, e.g. a 1000x1000 frame and an 800x600 fill give an
        // offset of (100, 200).
        canvas.drawBitmap(fillImageBitmap, textureImageBitmap.getWidth() / 2 - fillImageBitmap.getWidth() / 2, textureImageBitmap.getHeight() / 2 - fillImageBitmap.getHeight() / 2, paint);
        canvas.drawBitmap(textureImageBitmap, 0, 0, paint);
        return bitmap;
    }

    public int getRealImage() {
        return realImage;
    }

    public int getThumbnail() {
        return thumbnail;
    }

    public boolean isEmpty() {
        return thumbnail == R.drawable.ic_frame_thumb_1;
    }
}

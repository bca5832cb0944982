/*
 * Texture effect that paints the fill image over an optional tiled texture drawable and returns a
 * new ARGB_8888 bitmap of the fill's size. The texture is picked from subImage by a position that
 * incrementImageId advances, wrapping around the array, so repeated calls cycle through the
 * variants.
 */
package com.minovex.color.model.edit.texture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import java.util.ArrayList;
import java.util.List;

public class ColorEffect extends ColorTexture {

    private String title;
    private int thumbnail;

    private int[] subImage; // may be null

    public ColorEffect(String title, int thumbnail, int[] subImage) {
        this.title = title;
        this.thumbnail = thumbnail;
        this.subImage = subImage;
    }

    public ColorEffect(String title, int thumbnail) {
        this.title = title;
        this.thumbnail = thumbnail;
    }


    @Override
    public Bitmap attachTexture(Context context, Bitmap originalImageBitmap, Bitmap fillImageBitmap) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Bitmap bitmap = Bitmap.createBitmap(fillImageBitmap.getWidth(), fillImageBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        // With a texture, it is tiled across the whole canvas first and the paint is switched to
        // OVERLAY, so the fill is then blended onto it; without one the fill is drawn plainly onto
        // a transparent canvas.
        if (!isEmpty()) {

            Bitmap textureImageBitmap = BitmapFactory.decodeResource(context.getResources(), getCurrentImageId());

            ColorMatrix mAppealCM = new ColorMatrix();

            // This 4x5 matrix is the identity, so the filter leaves the texture colors unchanged.
            mAppealCM.set(new float[]{1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0});
            paint.setShader(new BitmapShader(textureImageBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            paint.setColorFilter(new ColorMatrixColorFilter(mAppealCM));
            canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
            // Shader and filter are cleared so the same paint draws the fill bitmap with only the
            // overlay mode.
            paint.setColorFilter(null);
            paint.setShader(null);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));

        }
        // Works on a mutable copy so the caller's fill bitmap is left untouched.
        Bitmap blackAreaBitmap = fillImageBitmap.copy(Bitmap.Config.ARGB_8888, true);
        int width = blackAreaBitmap.getWidth();
        int height = blackAreaBitmap.getHeight();
        int[] pixels = new int[width * height];
        blackAreaBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // transparent (unfilled) pixels are drawn light gray
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = pixels[i] == Color.TRANSPARENT ? 0xFFCCCCCC : pixels[i];
        }
        blackAreaBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        canvas.drawBitmap(blackAreaBitmap, 0, 0, paint);
        return bitmap;
    }

    public int getCurrentImageId() {
        // Wraps with modulo, e.g. with three images and curPosition 4 it returns subImage[1].
        return subImage[curPosition % subImage.length];
    }

    private int curPosition;

    public int[] getSubImage() {
        return subImage;
    }

    public int getThumbnailId() {
        return thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public boolean hasMultiImage() {
        return subImage.length > 1;
    }

    public void incrementImageId() {
        curPosition++;
    }

    public boolean isEmpty() {
        return getSubImage().length == 0;
    }

    /**
     * Only the titles "Paper" and "Leather" return true; matching is exact and case-sensitive.
     */
    public boolean needVIP() {
        List<String> effectList = new ArrayList<>();
        effectList.add("Paper");
        effectList.add("Leather");


        return effectList.contains(title);
    }
}

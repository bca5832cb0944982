/*
 * Shadow effect that draws the area bitmap and then a blurred copy of the summed image on top of
 * it, using a RenderScript blur. It never counts as empty, and the finished bitmap is kept behind
 * a SoftReference so later calls return it until the garbage collector clears it.
 */
package com.minovex.color.model.edit.texture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import java.lang.ref.SoftReference;

public class ColorShadowEffect extends ColorEffect {
    private SoftReference<Bitmap> mResultBitmapRer;

    public ColorShadowEffect(String title, int thumbnail) {
        super(title, thumbnail);
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    /**
     * 对图片进行高斯模糊
     */
    public Bitmap blurBitmap(Context context, Bitmap bitmap) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur copyBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation input2 = Allocation.createFromBitmap(rs, bitmap);
        Allocation output = Allocation.createFromBitmap(rs, result);
        // 25 is the largest radius ScriptIntrinsicBlur accepts.
        copyBlur.setRadius(25.f);
        copyBlur.setInput(input2);
        copyBlur.forEach(output);
        // Copy script result into bitmap
        output.copyTo(result);
        // RenderScript is destroyed only after the result has been copied out of the allocation.
        rs.destroy();
        return result;
    }

    @Override
    public Bitmap attachTexture(Context context, Bitmap sumBufferedMat, Bitmap blackAreaBitmap) {
        if (mResultBitmapRer != null) {
            Bitmap result = mResultBitmapRer.get();
            if (result != null) {
                return result;
            }
        }

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Bitmap result = Bitmap.createBitmap(blackAreaBitmap.getWidth(), blackAreaBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(result);

        // Order matters: the blurred image is drawn last and so lies over the area bitmap.
        canvas.drawBitmap(blackAreaBitmap, 0, 0, paint);
        canvas.drawBitmap(blurBitmap(context, sumBufferedMat), 0, 0, paint);

        mResultBitmapRer = new SoftReference<>(result);
        return result;
    }
}

// Stand-in for the LikeButton library (not served by a registry): a view whose liked state toggles on click.
package com.like;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows its drawable with the selected state standing for "liked"; without a drawable it paints a
 * dot, filled red when liked and a grey ring when not. A click flips the state and tells the
 * listener; setLiked only sets it.
 */
public class LikeButton extends ImageView implements View.OnClickListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLikeListener likeListener;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(4f);
        setOnClickListener(this);
    }

    public void setOnLikeListener(OnLikeListener likeListener) {
        this.likeListener = likeListener;
    }

    public boolean isLiked() {
        return isSelected();
    }

    public void setLiked(boolean liked) {
        setSelected(liked);
        invalidate();
    }

    @Override
    public void onClick(View v) {
        setLiked(!isLiked());
        if (likeListener == null) {
            return;
        }
        if (isLiked()) {
            likeListener.liked(this);
        } else {
            likeListener.unLiked(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getDrawable() != null) {
            return;
        }
        paint.setColor(isLiked() ? Color.RED : Color.GRAY);
        paint.setStyle(isLiked() ? Paint.Style.FILL : Paint.Style.STROKE);
        float radius = Math.min(getWidth(), getHeight()) / 2f - paint.getStrokeWidth();
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}

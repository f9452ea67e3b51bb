/*
 * ImageView that covers its image's corners with a solid cornerColor so the picture looks rounded
 * with radius corner. After the image is drawn, onDraw builds an offscreen bitmap, cuts a
 * transparent rounded rectangle out of it, and draws the result on top.
 */
package com.prirara.video.music.beat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.zenrarel.libmusicbeat.R;

public class CornerImageView extends AppCompatImageView {
    private int cornerColor;
    private int corner;
    private Paint paint = new Paint();

    public CornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.CornerImageView);
        cornerColor = typedArray.getColor(R.styleable.CornerImageView_cornerColor, 0);
        corner = (int) typedArray.getDimension(R.styleable.CornerImageView_corner, 0);
        typedArray.recycle();

        paint.setColor(cornerColor);
        paint.setDither(true);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // A bitmap is allocated and recycled on every draw. A zero width or height makes
            // createBitmap throw, and the empty catch then leaves the image without an overlay.
            Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            c.drawRect(new Rect(0, 0, getWidth(), getHeight()), paint);
            paint.setColor(Color.TRANSPARENT);
            // DST_IN keeps the existing pixels scaled by the source alpha. The rounded rectangle
            // has alpha 0, so the fill is cleared inside it and only the corners outside keep
            // cornerColor.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            c.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), corner, corner, paint);
            c.setBitmap(null);
            // Restores the paint so the next draw starts with a plain cornerColor fill.
            paint.setColor(cornerColor);
            paint.setXfermode(null);
            if (bitmap != null && !bitmap.isRecycled()) {
                canvas.drawBitmap(bitmap, 0f, 0f, null);
                bitmap.recycle();
            }
        } catch (Exception e) {
        }

    }
}

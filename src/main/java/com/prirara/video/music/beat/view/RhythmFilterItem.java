/*
 * Draws a bitmap clipped to a circle, in colour or grayscale and possibly enlarged, according to
 * an integer type set by its owner. The type decides both the colour filter and whether setScale
 * has any effect; setBitmap, setScale and setType only store values, so the caller must
 * invalidate.
 */
package com.prirara.video.music.beat.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import org.nordavia.lib.util.ScreenUtils;

public class RhythmFilterItem extends View {

    /**
     * Types 1 and 3 always draw gray, type 4 only at scale 1.0, and 0 and 2 in colour; only 2, 3
     * and 4 accept a scale.
     */
    private int type = 0;

    private Paint paint = new Paint();
    private Bitmap bitmap;
    private float scale = 1.0f;
    private int padding = 4;
    private ColorMatrixColorFilter grayFilter;

    public RhythmFilterItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RhythmFilterItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        paint.setDither(true);
        paint.setAntiAlias(true);
        // Each RGB output is 0.3 R + 0.59 G + 0.11 B and alpha passes through, giving a luminance
        // grayscale.
        float[] colorMatrix = {
                0.3f, 0.59f, 0.11f, 0, 0,
                0.3f, 0.59f, 0.11f, 0, 0,
                0.3f, 0.59f, 0.11f, 0, 0,
                0, 0, 0, 1, 0,};
        grayFilter = new ColorMatrixColorFilter(colorMatrix);
        // Inset of the circle's radius from the view's half width.
        padding = ScreenUtils.dip2px(context, 2);
    }

    public int getType() {
        return type;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            int width = getWidth();
            if (width <= 0) {
                return;
            }

            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }

            if (type == 1 || type == 3) {
                paint.setColorFilter(grayFilter);
            }else if(type == 4&&scale == 1.0f){
                paint.setColorFilter(grayFilter);
            }

            if (scale == 1.0f) {
                // The shader puts the bitmap's top-left at the view's top-left, so a scale above 1
                // enlarges the image outward from that corner inside the circle.
                paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            } else {
                paint.setShader(new BitmapShader(Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale), true), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            }
            // Centred circle; width 64 with padding 4 gives radius 28.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, width / 2f - padding, paint);
            // The filter is set only for some types, so clearing both here keeps a gray filter
            // from carrying over into a later draw after the type changes.
            paint.setShader(null);
            paint.setColorFilter(null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setScale(float scale) {
        // Other types ignore the call and keep scale 1.0.
        if (type == 2 || type == 3||type == 4) {
            this.scale = scale;
        }
    }

    public void setType(int type) {
        this.type = type;
    }
}

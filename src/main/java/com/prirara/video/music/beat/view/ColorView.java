/*
 * Custom view that paints a selectable colour swatch, either as a circle or as a rounded rectangle
 * filled with a rotated linear gradient, from XML attributes read once in the constructor. In oval
 * mode a selection change just redraws. In rectangle mode animateSelection animates marginSize
 * from padding down to 0 and redraws on each frame, so the selected rectangle grows toward the
 * edges and shows a centred check icon.
 */
package com.prirara.video.music.beat.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.zenrarel.libmusicbeat.R;

import org.nordavia.lib.util.ScreenUtils;

public class ColorView extends View {

    private int color;
    private float round;
    /**
     * Inset of the rectangle when it is not selected, and the start value of the selection
     * animation.
     */
    private float padding;
    /**
     * Inset used only while selected. It stays 0 until an animation runs, so a rectangle selected
     * in XML is drawn edge to edge.
     */
    private float marginSize;

    private boolean selected = false;
    private Paint paint = new Paint();
    private boolean oval;

    private int startColor, endColor;
    /**
     * Degrees by which the gradient is rotated, about the canvas origin.
     */
    private float rotate;

    public ColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setDither(true);
        readAttributes(attrs);
    }

    /**
     * Selected draws an inner filled dot, a transparent ring of width radius/4 around it, then the
     * outer disc shrunk by half the stroke; unselected draws one full disc.
     */
    private void drawOval(Canvas canvas) {
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;
        // E.g. a 100x80 view gives centre (50, 40), radius 40 and stroke 10: an inner dot of
        // radius 20, a band from 20 to 30 that no coloured draw touches, then the outer ring.
        float radius = Math.min(cx, cy);
        float strokeWidth = radius / 4f;
        if (selected) {
            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(cx, cy, radius / 2f, paint);

            paint.setColor(Color.TRANSPARENT);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            canvas.drawCircle(cx, cy, radius / 2f + strokeWidth / 2f, paint);

            paint.setColor(color);
            // The style is still STROKE, so the final draw is a ring of width radius/4 centred at
            // radius minus half the stroke; in the example it spans 30 to 40 and reaches the view
            // edge.
            radius -= strokeWidth / 2f;
        } else {
            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);
        }
        canvas.drawCircle(cx, cy, radius, paint);
    }

    private void drawGradient(Canvas canvas) {
        // The unselected state always uses padding, so deselecting snaps back at once even though
        // the animation still runs and redraws.
        float curMarginSize = selected ? marginSize : padding;
        LinearGradient lg = new LinearGradient(curMarginSize, curMarginSize, getWidth() - curMarginSize, getHeight() - curMarginSize, startColor, endColor, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        matrix.setRotate(rotate);
        lg.setLocalMatrix(matrix);

        paint.setShader(lg);
        canvas.drawRoundRect(new RectF(curMarginSize, curMarginSize, getWidth() - curMarginSize, getHeight() - curMarginSize), round, round, paint);
        if (selected) {
            int centerX = getWidth() / 2;
            int centerY = getHeight() / 2;
            // The icon is decoded from resources on every selected draw and centred using half its
            // width and height.
            Bitmap checkIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_choosed);
            Rect dst = new Rect(centerX - checkIcon.getWidth() / 2, centerY - checkIcon.getHeight() / 2, centerX + checkIcon.getWidth() / 2, centerY + checkIcon.getHeight() / 2);
            canvas.drawBitmap(checkIcon, null, dst, paint);
        }

    }

    private void readAttributes(AttributeSet attributeSet) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.ColorBackgroundView);
        color = typedArray.getColor(R.styleable.ColorBackgroundView_itemColor, 0);
        selected = typedArray.getBoolean(R.styleable.ColorBackgroundView_selected, false);
        oval = typedArray.getBoolean(R.styleable.ColorBackgroundView_isOval, false);
        // Corner radius and unselected padding default to 5 dp when the attribute is absent; the
        // colours default to 0, which is fully transparent.
        round = typedArray.getDimension(R.styleable.ColorBackgroundView_round, ScreenUtils.dip2px(getContext(), 5f));
        padding = typedArray.getDimension(R.styleable.ColorBackgroundView_padding, ScreenUtils.dip2px(getContext(), 5f));
        startColor = typedArray.getColor(R.styleable.ColorBackgroundView_startColor, 0);
        endColor = typedArray.getColor(R.styleable.ColorBackgroundView_endColor, 0);
        rotate = typedArray.getFloat(R.styleable.ColorBackgroundView_rotate, 0f);
        typedArray.recycle();
    }

    private void onAnimationUpdate(ValueAnimator valueAnimator) {
        marginSize = (float) valueAnimator.getAnimatedValue();
        invalidate();
    }

    public void animateSelection(boolean isSelect) {
        selected = isSelect;
        // Ovals have no animated inset, so a single redraw shows the new state.
        if (oval) {
            invalidate();
        } else {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(padding, 0)
                    .setDuration(300);
            valueAnimator.addUpdateListener(ColorView.this::onAnimationUpdate);
            valueAnimator.start();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (oval) {
            drawOval(canvas);
        } else {
            drawGradient(canvas);
        }
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    /**
     * These setters only store the value, which appears at the next redraw; only setColor
     * invalidates.
     */
    public void setMarginSize(float marginSize) {
        this.marginSize = marginSize;
    }

    public void setOval(boolean oval) {
        this.oval = oval;
    }

    public void setPadding(float padding) {
        this.padding = padding;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public void setRound(float round) {
        this.round = round;
    }
}

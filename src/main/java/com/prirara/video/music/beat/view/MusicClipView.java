/*
 * Draws a repeating waveform of vertical gradient bars with two draggable handles over it, and
 * reports the span between the handles as fractions of the track. setRange stores fractions and
 * posts updateRunnable, which waits for a laid-out width, turns the fractions into handle
 * positions, caps the gap and notifies the listener. onDraw paints the bars, a top and bottom
 * border between the handles, and the two rounded handles from leftHandleX and rightHandleX.
 * onTouchEvent picks a handle on down, moves and clamps it on move, and reports the range on each
 * move and once more, with stop set, on up.
 */
package com.prirara.video.music.beat.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenrarel.libmusicbeat.R;

import org.nordavia.lib.util.ScreenUtils;

/**
 * 音频剪裁  两端可拉动控制范围
 */
public class MusicClipView extends View {
    /**
     * Receives every range report; may stay null, and each report checks for that first.
     */
    private OnRangeChangeListener listener;

    /**
     * Bar heights as fractions of the view height, used in turn from x 0 and restarted after the
     * ninth.
     */
    private float[] lineHeights = new float[]{
            0.3f, 0.45f, 0.15f,
            0.3f, 0.6f, 0.15f,
            0.3f, 0.45f, 0.6f};

    private int startColor;
    private int endColor;
    private int lineSpace;
    private int lineWidth;
    private Paint linePaint = new Paint();

    /**
     * Written by setRange and read only by updateRunnable, so they move nothing until that
     * runnable runs with a nonzero width.
     */
    float startFraction;
    float endFraction;
    /**
     * The default of 2 allows a gap of twice the track, so no cap applies until setRange passes a
     * positive ratio.
     */
    float maxGapRatio = 2;

    /**
     * Pixel cap on the gap between the handles' inner edges; it stays at MAX_VALUE, so drags are
     * uncapped, until updateRunnable computes it.
     */
    float maxGap = Float.MAX_VALUE;
    private Paint handlePaint = new Paint();
    private float handleWidth;
    /**
     * Each value is a handle's left edge in pixels, and the handle covers x to x + handleWidth; -1
     * means not placed yet, and onDraw then puts the handles at the two ends of the view.
     */
    private float leftHandleX = -1, rightHandleX = -1;

    private Path handlePath = new Path();
    private RectF handleRect = new RectF();
    /**
     * Radii in x,y pairs for top-left, top-right, bottom-right and bottom-left, the order
     * Path.addRoundRect reads; the left handle rounds its outer left corners and the right handle
     * its right corners.
     */
    private float[] leftRadii;
    private float[] rightRadii;
    private Paint fillPaint = new Paint();

    private int handleCorner;
    /**
     * Extra pixels on each side of a handle that still count as touching it.
     */
    private int touchSlop;

    /**
     * Set on down, at most one of them true, and both cleared on up or cancel.
     */
    private boolean draggingLeft = false;
    private boolean draggingRight = false;

    /**
     * Fractions are of the track, which is the view width minus both handle widths. A maxGap of
     * zero or less keeps the previous ratio; values above 1 are treated as 1.
     */
    public void setRange(float startFraction, float endFraction,float maxGap) {
        this.startFraction = startFraction;
        this.endFraction = endFraction;
        if(maxGap > 0){
            maxGapRatio = maxGap>1?1:maxGap;
        }
        post(updateRunnable);
    }

    private Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            if (getWidth() > 0) {
                leftHandleX = (getWidth() - handleWidth * 2) * startFraction;
                // The right handle sits one handle width past its track position, so end 1.0 puts
                // it flush with the view's right edge.
                rightHandleX = (getWidth() - handleWidth * 2) * endFraction + handleWidth;
                maxGap = (getWidth() - handleWidth * 2) * maxGapRatio;
                // The gap between the handles' inner edges is capped at maxGap by pulling the
                // right handle in. For example, width 1000 and handleWidth 50 give a track of 900.
                // Start 0.1 puts left at 90 and end 0.9 puts right at 860. Ratio 0.5 gives maxGap
                // 450; the gap of 720 is over that, so right becomes 590 and the reported end is
                // (590-50)/900 = 0.6.
                if((rightHandleX-(leftHandleX+handleWidth))>=maxGap){
                    rightHandleX = leftHandleX+maxGap+handleWidth;
                }
                invalidate();
                // Reports are track fractions, start = left / track and end = (right -
                // handleWidth) / track, so handles at 0 and width - handleWidth report 0 and 1.
                float w = getWidth() - handleWidth * 2;
                if (listener != null) {
                    listener.onRangeChanged(leftHandleX / w, (rightHandleX - handleWidth) / w, false);
                }
            } else {
                // not laid out yet, retry later
                postDelayed(updateRunnable, 50);
            }
        }
    };

    public MusicClipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public MusicClipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // A clickable View returns true from onTouchEvent for the down, so this view keeps
        // receiving the move and up events of the gesture.
        setClickable(true);
        startColor = context.getResources().getColor(R.color.line_c_1);
        endColor = context.getResources().getColor(R.color.line_c_2);
        lineSpace = (int) context.getResources().getDimension(R.dimen.line_space);
        handleWidth = context.getResources().getDimension(R.dimen.handle_width);
        this.handleCorner = (int) context.getResources().getDimension(R.dimen.handle_corner);

        lineWidth = (int) context.getResources().getDimension(R.dimen.line_width);
        touchSlop = ScreenUtils.dip2px(getContext(), 10);

        this.leftRadii = new float[]{handleCorner, handleCorner, 0, 0, 0, 0, handleCorner, handleCorner};
        this.rightRadii = new float[]{0, 0, handleCorner, handleCorner, handleCorner, handleCorner, 0, 0};

        linePaint.setStrokeWidth(lineWidth);
        handlePaint.setStrokeWidth(lineWidth);

        linePaint.setDither(true);
        handlePaint.setDither(true);

        fillPaint.setDither(true);


        linePaint.setAntiAlias(true);
        handlePaint.setAntiAlias(true);

        fillPaint.setAntiAlias(true);

        linePaint.setStyle(Paint.Style.STROKE);
        handlePaint.setStyle(Paint.Style.STROKE);

        fillPaint.setStyle(Paint.Style.FILL);
    }


    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        try {


            // Each bar's stroke fades from startColor at the top to endColor at the bottom; the
            // shader is rebuilt on every draw from the current height.
            linePaint.setShader(new LinearGradient(0, 0, 0, getHeight(), startColor, endColor, Shader.TileMode.CLAMP));
            int lastY = getHeight();
            int index = 0;
            int currentX = 0;
            int nextX = 0;
            // One bar every lineSpace pixels from x 0 until past the width, so lineSpace must be
            // positive or the loop never ends; currentX and nextX move together, so each line is
            // vertical.
            while (currentX <= getWidth()) {
                int barHeight = (int) (getHeight() * lineHeights[index]);
                // Centres the bar: height 100 and fraction 0.45 give a bar of 45 and a top padding
                // of 27.
                int paddingY = (getHeight() - barHeight) / 2;
                canvas.drawLine(currentX, paddingY, nextX, paddingY + barHeight, linePaint);
                currentX += lineSpace;
                nextX += lineSpace;
                index++;
                if (index >= lineHeights.length) {
                    index = 0;
                }
            }

            // A draw before any range is set places the handles at the two ends, covering the
            // whole width.
            if (leftHandleX == -1) {
                leftHandleX = 0;
            }
            if (rightHandleX == -1) {
                rightHandleX = getWidth() - handleWidth;
            }

            // Borders run between the inner edges, half a stroke in from top and bottom so the
            // stroke is not clipped, fading from endColor to startColor to match the left handle's
            // endColor fill and the right handle's startColor fill.
            handlePaint.setShader(new LinearGradient(leftHandleX + handleWidth, lineWidth / 2f, rightHandleX, lineWidth / 2f, endColor, startColor, Shader.TileMode.CLAMP));
            canvas.drawLine(leftHandleX + handleWidth, lineWidth / 2f, rightHandleX, lineWidth / 2f, handlePaint);

            handlePaint.setShader(new LinearGradient(leftHandleX + handleWidth, getHeight() - lineWidth / 2f, rightHandleX, getHeight() - lineWidth / 2f, endColor, startColor, Shader.TileMode.CLAMP));
            canvas.drawLine(leftHandleX + handleWidth, getHeight() - lineWidth / 2f, rightHandleX, getHeight() - lineWidth / 2f, handlePaint);

            // Both gradient stops are the same colour, so the handle is a solid fill.
            fillPaint.setShader(new LinearGradient(0, 0, 0, getHeight(), endColor, endColor, Shader.TileMode.CLAMP));
            handlePath.reset();
            handleRect.set(leftHandleX, 0, leftHandleX + handleWidth, getHeight());
            handlePath.addRoundRect(handleRect, leftRadii, Path.Direction.CW);
            canvas.drawPath(handlePath, fillPaint);

            fillPaint.setShader(new LinearGradient(0, 0, 0, getHeight(), startColor, startColor, Shader.TileMode.CLAMP));
            handlePath.reset();
            handleRect.set(rightHandleX, 0, rightHandleX + handleWidth, getHeight());
            handlePath.addRoundRect(handleRect, rightRadii, Path.Direction.CW);
            canvas.drawPath(handlePath, fillPaint);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x;
        // The action is not masked, so secondary-pointer actions match no case.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x = event.getX();
                // The right handle is tested second, so it wins when a touch hits both.
                if (x >= leftHandleX - touchSlop && x <= leftHandleX + handleWidth + touchSlop) {
                    draggingLeft = true;
                    draggingRight = false;
                }
                if (x >= rightHandleX - touchSlop && x <= rightHandleX + handleWidth + touchSlop) {
                    draggingRight = true;
                    draggingLeft = false;
                }
                // handles overlap: pick the one that still has room to move
                boolean checkGap = (int) (rightHandleX - leftHandleX) <= handleWidth + touchSlop;
                // For example width 1000, handleWidth 50, slop 30, left 600 and right 650: the
                // distance 50 is within 80, both hit and right wins, but since left is in the
                // right half the left handle, which can still move left, is taken instead.
                if (leftHandleX >= getWidth() / 2 && checkGap) {
                    if (draggingRight) {
                        draggingLeft = true;
                        draggingRight = false;
                    }
                }
                if (leftHandleX < getWidth() / 2 && checkGap) {
                    if (draggingLeft) {
                        draggingRight = true;
                        draggingLeft = false;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                x = event.getX();
                float w;
                // The touch x becomes the handle's left edge. It is clamped to the view and kept
                // from crossing the right handle, and the right handle follows if the gap would
                // exceed maxGap.
                if (draggingLeft) {
                    if (x > 0) {
                        w = x;
                    } else {
                        w = 0;
                    }
                    // Allowing equality lets the handles meet with a zero gap.
                    if (w + handleWidth >= rightHandleX) {
                        w = rightHandleX - handleWidth;
                    }
                    leftHandleX = w;
                    // The condition means the right handle is already farther out, so this only
                    // pulls it in.
                    if((rightHandleX-(leftHandleX+handleWidth))>=maxGap){
                        rightHandleX = leftHandleX+maxGap+handleWidth;
                    }
                    invalidate();
                }

                // Mirror of the left case: clamped to the view, kept a handle width right of the
                // left handle, and the left handle is dragged along to keep the gap at most
                // maxGap.
                if (draggingRight) {
                    if (x < getWidth() - handleWidth) {
                        w = x;
                    } else {
                        w = getWidth() - handleWidth;
                    }
                    if (w - handleWidth <= leftHandleX) {
                        w = leftHandleX + handleWidth;
                    }
                    rightHandleX = w;
                    // Likewise only pulls the left handle rightward toward the one being dragged.
                    if((rightHandleX-(leftHandleX+handleWidth))>=maxGap){
                        leftHandleX = rightHandleX-maxGap-handleWidth;
                    }
                    invalidate();
                }

                if (draggingLeft || draggingRight) {
                    // Track width; a report is sent only while a handle is being dragged.
                    w = getWidth() - handleWidth * 2;
                    if (listener != null) {
                        listener.onRangeChanged(leftHandleX / w, (rightHandleX - handleWidth) / w, false);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // stop = true marks the final value; there is no break, so execution falls into
                // the cancel case to clear the flags, while a cancel alone clears them without
                // reporting.
                if (draggingLeft || draggingRight) {
                    w = getWidth() - handleWidth * 2;
                    if (listener != null) {
                        listener.onRangeChanged(leftHandleX / w, (rightHandleX - handleWidth) / w, true);
                    }
                }
            case MotionEvent.ACTION_CANCEL:
                draggingLeft = false;
                draggingRight = false;
                break;
        }
        // Returns true for this clickable view.
        return super.onTouchEvent(event);
    }

    public void setListener(OnRangeChangeListener listener) {
        this.listener = listener;
    }

    public interface OnRangeChangeListener {
        /**
         * start and end are track fractions; stop is true only on finger lift, while moves and
         * updateRunnable pass false.
         */
        void onRangeChanged(float start, float end, boolean stop);
    }
}

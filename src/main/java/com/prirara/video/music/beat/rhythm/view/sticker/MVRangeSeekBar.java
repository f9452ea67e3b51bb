/*
 * Two-handle range selector: left and right handles and a center block are dragged through
 * ViewDragHelper, and each move is turned into constraint margins on the handles rather than left
 * as a raw view offset. Positions are reported to RangeStateChangeListener as fractions of the
 * track, which is the view width minus both handle widths. Setup that needs a measured width is
 * posted to run after layout. Touch handling keeps the drag inside this view for horizontal moves
 * but lets a parent take mostly vertical ones.
 */
package com.prirara.video.music.beat.rhythm.view.sticker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.customview.widget.ViewDragHelper;

import com.zenrarel.libmusicbeat.R;

public class MVRangeSeekBar extends ConstraintLayout {
    private ConstraintLayout container;

    private View leftDrag, rightDrag, leftMask, rightMask, centerDrag;
    private ViewDragHelper dragHelper;
    private int lastX, lastY;
    /**
     * Largest gap allowed between the handles before dragging one pulls the other along;
     * applyInitialRange sets it to the full track width.
     */
    private float rangeWidth;
    /**
     * Smallest gap a handle can be dragged down to on its own; applyInitialRange sets it to 0.
     */
    private float minGap;

    private RangeStateChangeListener rangeListener;

    public MVRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MVRangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        container = (ConstraintLayout) LayoutInflater.from(getContext()).inflate(
                R.layout.layout_range_seek_bar_mv, this, true);
        container.setBackgroundResource(R.drawable.range_seek_bar_bg);
        leftMask = container.findViewById(R.id.left_mask);
        rightMask = container.findViewById(R.id.right_mask);
        leftDrag = container.findViewById(R.id.left_drag);
        rightDrag = container.findViewById(R.id.right_drag);
        centerDrag = container.findViewById(R.id.center_drag);
        // Runs before any listener can be set, so no reset callback fires here.
        resetViews();
        dragHelper = ViewDragHelper.create(this, dragCallback);
        // Posted because getWidth is 0 until the view is laid out.
        layoutRange();
    }

    private void applyRange(float end, float start) {
        // E.g. a 1000 px view with 40 px handles gives a 920 px track, so start 0.25 becomes a 230
        // px left margin and end 0.75 a 230 px right margin.
        float validWidth = getWidth() - rightDrag.getWidth() - rightDrag.getWidth();
        int leftMargin = (int) (validWidth * start);
        int rightMargin = (int) ((1 - end) * validWidth);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(container);
        constraintSet.setMargin(leftDrag.getId(), ConstraintSet.START, leftMargin);
        constraintSet.setMargin(rightDrag.getId(), ConstraintSet.END, rightMargin);
        constraintSet.applyTo(container);
    }

    private void applyInitialRange() {
        float left = 0;
        float right = 1;
        float validWidth = getWidth() - rightDrag.getWidth() - rightDrag.getWidth();
        // With left 0 and right 1, e.g. a 920 px track gives rangeWidth 920 and minGap 0, so the
        // right handle starts at the far end.
        rangeWidth = validWidth * (right - left);
        minGap = validWidth * left;
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(container);
        constraintSet.setMargin(rightDrag.getId(), ConstraintSet.END, (int) minGap);
        constraintSet.applyTo(container);
    }

    public void resetViews() {
        leftDrag.setVisibility(VISIBLE);
        leftMask.setVisibility(VISIBLE);
        rightMask.setVisibility(VISIBLE);
        rightDrag.setVisibility(VISIBLE);
        centerDrag.setVisibility(VISIBLE);
        if (rangeListener != null) {
            rangeListener.onRangeReset(0f, 1f);
        }
    }

    public void setRange(float start, float end) {
        // Posted so the margins use the laid-out width; note applyRange takes end before start.
        post(() -> applyRange(end, start));
    }

    public void layoutRange() {
        post(this::applyInitialRange);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Lets the drag helper take the gesture when it lands on a handle, even over child views.
        return dragHelper.shouldInterceptTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int currentX = (int) event.getX();
        int currentY = (int) event.getY();
        // Claims the gesture from the parent first, then hands it back on a move that is more
        // vertical than horizontal, so a scrolling parent can still scroll.
        getParent().requestDisallowInterceptTouchEvent(true);

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int dx = currentX - lastX;
            int dy = currentY - lastY;
            if (Math.abs(dx) < Math.abs(dy)) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        lastX = currentX;
        lastY = currentY;
        dragHelper.processTouchEvent(event);
        // Returning true keeps later events of the gesture coming to this view.
        return true;
    }

    private ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == rightDrag || child == leftDrag || child == centerDrag;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            if (child == rightDrag) {
                int min = leftDrag.getRight();
                int max = getWidth() - rightDrag.getWidth();
                return Math.min(Math.max(min, left), max);
            } else if (child == leftDrag) {
                int max = rightDrag.getLeft() - leftDrag.getWidth();
                return Math.min(Math.max(left, 0), max);
            } else {
                int max = getWidth() - centerDrag.getWidth() - rightDrag.getWidth();
                int min = leftDrag.getWidth();
                return Math.min(Math.max(min, left), max);
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int newLeft, int top, int dx, int dy) {
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(container);
            if (changedView == rightDrag) {
                int rightMargin = getWidth() - rightDrag.getWidth() - newLeft;
                float gap = newLeft - leftDrag.getRight();
                // If the right handle is dragged beyond rangeWidth the left one follows by the
                // excess, e.g. rangeWidth 500 and gap 520 move the left margin 20 px right.
                int off = (int) (gap - rangeWidth);
                if (off > 0) {
                    constraintSet.setMargin(leftDrag.getId(), ConstraintSet.START, leftDrag.getLeft() + off);
                    constraintSet.setMargin(rightDrag.getId(), ConstraintSet.END, rightMargin);
                } else if (gap >= minGap) {
                    constraintSet.setMargin(rightDrag.getId(), ConstraintSet.END, rightMargin);
                }
            } else if (changedView == leftDrag) {
                float gap = rightDrag.getLeft() - newLeft - leftDrag.getWidth();
                int off = (int) (gap - rangeWidth);
                if (off > 0) {
                    constraintSet.setMargin(rightDrag.getId(), ConstraintSet.END,
                            getWidth() - rightDrag.getRight() + off);
                    constraintSet.setMargin(leftDrag.getId(), ConstraintSet.START, newLeft);
                } else if (gap >= minGap) {
                    constraintSet.setMargin(leftDrag.getId(), ConstraintSet.START, newLeft);
                }
            } else if (changedView == centerDrag) {
                // The center block's shift is applied to both margins, moving the two handles
                // together and keeping the gap.
                int left = newLeft - leftDrag.getWidth();
                int gap = left - leftDrag.getLeft();
                int rightMargin = getWidth() - rightDrag.getRight() - gap;
                constraintSet.setMargin(rightDrag.getId(), ConstraintSet.END, rightMargin);
                constraintSet.setMargin(leftDrag.getId(), ConstraintSet.START, left);
            }
            constraintSet.applyTo(container);
            if (rangeListener != null) {
                float total = getWidth() - leftDrag.getWidth() - rightDrag.getWidth();
                // E.g. total 920, left handle at 230 gives start 0.25; right edge at 770 in a 1000
                // px view leaves 230 px, giving end 0.75.
                float start = leftDrag.getLeft() / total;
                float end = 1 - (getWidth() - rightDrag.getRight()) / total;
                rangeListener.onRangeChanged(start, end);
            }
        }

        @Override
        public void onViewReleased(View releasedView, float xvel, float yvel) {
            // Reports the final range once the drag ends, with the same formula as during the
            // drag.
            if (rangeListener != null) {
                float total = getWidth() - leftDrag.getWidth() - rightDrag.getWidth();
                float start = leftDrag.getLeft() / total;
                float end = 1 - (getWidth() - rightDrag.getRight()) / total;
                rangeListener.onRangeReleased(start, end);
            }
        }
    };

    public void setRangeStateChangeListener(RangeStateChangeListener listener) {
        this.rangeListener = listener;
    }

    public interface RangeStateChangeListener {
        void onRangeChanged(float start, float end);

        void onRangeReleased(float start, float end);

        void onRangeReset(float start, float end);
    }
}

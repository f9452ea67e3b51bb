/*
 * Abstract bar with a title and cancel and confirm controls; every constructor inflates its layout
 * and binds clicks through inflateLayout, and subclasses supply the title and the cancel and
 * confirm actions. Touch downs and taps on the bar itself reach optional hooks that default to
 * doing nothing.
 */
package com.prirara.video.music.beat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrarel.libmusicbeat.R;

import java.util.Random;

public abstract class NormalOpBar extends RelativeLayout {

    public NormalOpBar(Context context) {
        super(context);
        // inflateLayout runs inside this constructor, so a subclass override runs before the
        // subclass's field initializers; fields it assigns must have no initializer, or that
        // initializer overwrites them afterwards.
        inflateLayout(context);
    }

    public NormalOpBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public NormalOpBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    private void onCancelClick(View view) {
        onCancel();
    }

    protected abstract void onCancel();

    private void onConfirmClick(View view) {
        onConfirm();
    }

    protected abstract void onConfirm();

    private void onBarClick(View view) {
        onBackgroundClick();
    }

    protected void onBackgroundClick(){

    };

    protected abstract String getTitle();

    /**
     * Expects the title, cancel and confirm ids in the inflated layout, since findViewById returns
     * null for a missing id and the calls then throw; taps elsewhere on the bar go to
     * onBackgroundClick.
     */
    protected void bindListeners() {
        ((TextView) findViewById(R.id.op_bar_title)).setText(getTitle());
        findViewById(R.id.op_bar_cancel).setOnClickListener(this::onCancelClick);
        findViewById(R.id.op_bar_confirm).setOnClickListener(this::onConfirmClick);
        setOnClickListener(this::onBarClick);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Masked, so only the first finger down calls onTouchDown, and it runs before any child
        // sees the event.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown();
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    protected void onTouchDown() {

    }

    protected void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.rhythm_view_op_confirm_cancel, this, true);
        bindListeners();
    }

    protected int getRandomColor() {
        int[] colors = getResources().getIntArray(R.array.magic_color);
        // An empty colour array makes nextInt(0) throw IllegalArgumentException.
        int r = new Random().nextInt(colors.length);
        return colors[r];
    }

    public void dismiss() {
        // Does nothing when the bar is not attached to a parent.
        if (getParent() != null) {
            Animation animation = new TranslateAnimation(0, 0, 0, getHeight());
            animation.setDuration(300);
            startAnimation(animation);
            ((ViewGroup) getParent()).removeView(NormalOpBar.this);
        }
    }

    public void setTitle(String title) {
        TextView titleView = findViewById(R.id.op_bar_title);
        titleView.setText(title);
    }
}

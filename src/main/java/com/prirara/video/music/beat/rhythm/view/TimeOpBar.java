/*
 * Operation bar with a seek bar for picking a duration between 0.1 s and 10 s. The slider runs
 * from 0 to 100, and each step is worth 100 ms. Every move redraws the current time as 00:ss.d,
 * but the chosen value reaches TimeChangeListener only when the user releases the slider.
 * inflateLayout resets the defaults, builds the views and places the slider at the 3 s start time.
 */
package com.prirara.video.music.beat.rhythm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenrarel.libmusicbeat.R;
import com.prirara.video.music.beat.view.NormalOpBar;

public class TimeOpBar extends NormalOpBar {

    private SeekBar seekBar;
    private TextView currentText;
    // 默认开始播放时间
    private int startMs = 3 * 1000;
    // 滑块当前位置
    private int currentMs = 3 * 1000;
    // 滑块显示的最小值
    private int minMs = 100;
    // 滑块显示的中值
    private int centerMs = 5 * 1000;
    // 滑块显示的最大值
    private int maxMs = 10 * 1000;
    // 滑块位置范围
    private int progressMax = 100;
    /**
     * Receives the final value in milliseconds once per drag.
     */
    private TimeChangeListener listener;

    private TextView minText, centerText, maxText;

    /**
     * Called first in inflateLayout so the labels and the initial slider position use these
     * defaults; currentMs is not reset here.
     */
    private void resetDefaults() {
        startMs = 3 * 1000;//默认开始播放时间
        minMs = 100;
        centerMs = 5 * 1000;
        maxMs = 10 * 1000;
        progressMax = 100;
    }

    @Override
    protected void onConfirm() {
        dismiss();
    }

    @Override
    public void onCancel() {
        dismiss();
    }

    /**
     * Formats milliseconds as 00:ss.d with tenths only: 3000 gives 00:03.0, 12345 gives 00:12.3
     * and 800 gives 00:00.8.
     */
    private void updateTimeText(int time) {
        // 00:00.0
        StringBuilder sb = new StringBuilder();
        sb.append("00");
        sb.append(":");
        int millis = time % 1000;
        if (time < 1000) {//1秒
            sb.append("00");
            sb.append(".");
        } else {
            int second = (time - millis) / 1000;
            if (second < 10) {
                sb.append(0);
                sb.append(second);
                sb.append(".");
            } else {
                sb.append(second);
                sb.append(".");
            }
        }
        sb.append(millis / 100);//一份为100的单位
        currentText.setText(sb.toString());
    }

    private void refreshTime(int value) {
        updateTimeText(value);
    }

    @Override
    protected void inflateLayout(Context context) {
        resetDefaults();
        LayoutInflater.from(context).inflate(R.layout.plus_view_bar_time_mv, this, true);

        seekBar = findViewById(R.id.seekBar);
        seekBar.setMax(progressMax);

        minText = findViewById(R.id.min_text);
        maxText = findViewById(R.id.max_text);
        centerText = findViewById(R.id.center_text);
        currentText = findViewById(R.id.current_text);
        // Float division lets the 100 ms minimum show as 0.1s; the integer divisions below give
        // 10s and 5s.
        minText.setText(String.format("%ss", minMs / 1000f));
        maxText.setText(String.format("%ss", maxMs / 1000));
        centerText.setText(String.format("%ss", centerMs / 1000));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Step 0 maps to the 100 ms minimum. Other steps scale by maxMs/minMs, which is
                // 100 ms each, so progress 30 gives 3000 ms and 100 gives 10000 ms.
                if (progress == 0) {
                    currentMs = 100;
                } else {
                    currentMs = progress * maxMs / minMs;
                }
                refreshTime(currentMs);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Reporting only on release avoids a notification for every intermediate step of a
                // drag.
                if (listener != null) {
                    listener.onTimeChanged(currentMs);
                }
            }
        });

        updateTimeText(startMs);
        // Inverse of the progress mapping: 3000 * 100 / 10000 = 30. Moving the slider from 0 fires
        // onProgressChanged, which sets the time text again from the slider value.
        seekBar.setProgress(startMs * progressMax / maxMs);
        bindListeners();
    }

    @Override
    protected String getTitle() {
        return "Time";
    }

    public TimeOpBar(Context context) {
        super(context);
    }

    public TimeOpBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public TimeOpBar(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public void setListener(TimeChangeListener listener) {
        this.listener = listener;
    }

    public interface TimeChangeListener {
        void onTimeChanged(int ms);
    }
}

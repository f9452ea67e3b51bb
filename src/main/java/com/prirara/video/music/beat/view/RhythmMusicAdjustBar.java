package com.prirara.video.music.beat.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.zenrarel.libmusicbeat.R;
import com.prirara.video.music.beat.rhythm.core.VideoRecordController;
import com.prirara.video.music.beat.utils.TimeFormat;

/**
 * Bottom bar that trims the current track: the two handles of a MusicClipView pick the part that
 * plays, at most VideoRecordController.maxDuration long. The range goes to the listener in ms
 * from the start of the track each time a handle is released.
 */
public class RhythmMusicAdjustBar extends NormalOpBar implements MusicClipView.OnRangeChangeListener {

    private MusicClipView clipView;
    private TextView startTimeView;
    private TextView endTimeView;
    // 音乐时长（毫秒）
    private int musicDuration;
    private MusicAdjustListener listener;

    public interface MusicAdjustListener {
        void onRangeChanged(int start, int end);
    }

    public RhythmMusicAdjustBar(Context context) {
        super(context);
    }

    @Override
    protected void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.rhythm_music_adjust_bar, this, true);
        clipView = findViewById(R.id.music_clip_view);
        startTimeView = findViewById(R.id.music_start_time_view);
        endTimeView = findViewById(R.id.music_end_time_view);
        clipView.setListener(this);
        bindListeners();
    }

    /**
     * The track length in seconds, as MusicEntity.getTime() gives it.
     */
    public void setMusicDuration(int seconds) {
        // A length of 0 makes setRange do nothing.
        musicDuration = seconds * 1000;
    }

    public void setRange(int start, int end) {
        // Guards the divisions below before a length is set.
        if (musicDuration <= 0) return;
        // Positions become fractions of the track. 30000 ms of a 120000 ms track gives 0.25, and
        // maxDuration is given as the same kind of share.
        clipView.setRange(start / (float) musicDuration, end / (float) musicDuration,
                VideoRecordController.maxDuration / (float) musicDuration);
    }

    public void setMusicAdjustListener(MusicAdjustListener listener) {
        this.listener = listener;
    }

    @Override
    public void onRangeChanged(float start, float end, boolean stop) {
        // Truncated to whole ms. The labels follow every move, but the listener hears only a
        // released handle.
        int startMs = (int) (start * musicDuration);
        int endMs = (int) (end * musicDuration);
        startTimeView.setText(TimeFormat.formatDuration(startMs));
        endTimeView.setText(TimeFormat.formatDuration(endMs));
        if (stop && listener != null) {
            listener.onRangeChanged(startMs, endMs);
        }
    }

    @Override
    protected void onCancel() {
        dismiss();
    }

    @Override
    protected void onConfirm() {
        dismiss();
    }

    @Override
    protected String getTitle() {
        return "Music";
    }
}

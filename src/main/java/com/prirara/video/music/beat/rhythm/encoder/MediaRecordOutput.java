/*
 * Writes encoded samples into an MP4 file through MediaMuxer, with each MediaOutput hook passed
 * straight to the matching muxer call. MediaMuxer needs every track added before start and accepts
 * samples only after start.
 */
package com.prirara.video.music.beat.rhythm.encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Writes the tracks into an MP4 file.
 */
public class MediaRecordOutput extends MediaOutput {
    private final MediaMuxer muxer;

    public MediaRecordOutput(String path) throws IOException {
        muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    @Override
    protected int onAddTrack(MediaFormat format) {
        return muxer.addTrack(format);
    }

    @Override
    protected void onStart() {
        muxer.start();
    }

    @Override
    protected void onWriteSample(int trackIndex, ByteBuffer buffer, MediaCodec.BufferInfo info) {
        muxer.writeSampleData(trackIndex, buffer, info);
    }

    @Override
    protected boolean onStop(boolean wasStarted) {
        boolean result = true;
        try {
            // MediaMuxer throws on stop when it never started, so stop is skipped then.
            if (wasStarted) {
                muxer.stop();
            }
        } catch (Exception e) {
            Log.e("MediaRecordOutput", "stop:", e);
            result = false;
        }
        // Release runs even after a failed stop, so the muxer is freed either way; false reports
        // that stop failed.
        muxer.release();
        return result;
    }
}

/*
 * Plays an audio file with MediaPlayer and streams its FFT spectrum and a derived loudness to a
 * PlaybackCallback. play() builds the player, a Visualizer and an Equalizer on the same audio
 * session, then prepares asynchronously. The prepared callback runs startPlayback, which seeks and
 * starts a 50 ms Timer. Progress sent to the callback comes from that timer's own counter, not
 * from the player, while getPosition reads the player. release() tears down the player, both
 * effects and the timer.
 */
package com.prirara.video.music.beat.rhythm.core;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Visualizer;
import android.text.TextUtils;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class AudioPlayer {
    private Equalizer equalizer;
    private Visualizer visualizer;
    private boolean started = false;
    private float volume;
    /**
     * Timer-counted progress in milliseconds, written on the Timer thread.
     */
    private int position;
    private Timer timer;
    private int duration;
    private MediaPlayer player;

    public interface PlaybackCallback {

        void onComplete();

        void onFftData(byte[] bytes);

        void onProgress(int progress);

        void onVolume(float volume);

    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }

    public int getPosition() {
        if (player != null && started) {
            return player.getCurrentPosition();
        }
        return 0;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public boolean isStarted() {
        return started;
    }

    public void play(final String audioPath, Context context, PlaybackCallback callback, int startMillis, int endMillis, int offsetMillis) {
        try {

            // These are cleared before the empty-path check, so even a call that returns early
            // resets started and volume.
            started = false;
            volume = 0;

            if (TextUtils.isEmpty(audioPath)) {
                return;
            }

            player = new MediaPlayer();
            player.setDataSource(audioPath);

            visualizer = new Visualizer(player.getAudioSessionId());
            visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);

            // Captures FFT only (waveform false, fft true), at half the device's maximum capture
            // rate.
            visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
                @Override
                public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
                    if (callback != null) {
                        // Visualizer FFT bytes pair up as the real and imaginary parts of each
                        // bin, so bytes 4 and 5 give the magnitude of bin 2; divided by 128 below,
                        // it ranges from about 0 to 1.41.
                        float v = (float) Math.hypot(bytes[4], bytes[5]);
                        if (v < 0) {
                            v = 127;
                        }
                        callback.onVolume(v / 128f);
                        callback.onFftData(bytes);
                    }
                }

                @Override
                public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {

                }
            }, Visualizer.getMaxCaptureRate() / 2, false, true);
            visualizer.setEnabled(true);

            equalizer = new Equalizer(0, player.getAudioSessionId());
            equalizer.setEnabled(true);

            player.setOnPreparedListener(mp -> startPlayback(startMillis, offsetMillis, endMillis, callback, mp));
            player.setOnErrorListener((player, what, extra) -> {
                Log.e("tag", "error:" + what + "  " + extra);
                // Returning false lets MediaPlayer go on to call the completion listener, which is
                // empty.
                return false;
            });
            player.setOnCompletionListener(mp -> {
            });

            player.prepareAsync();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * offsetMillis is an offset into the clip: the seek goes to start + offset, and progress
     * counts from that offset.
     */
    private void startPlayback(int startMillis, int offsetMillis, int endMillis, PlaybackCallback callback, MediaPlayer mp) {
        started = true;

        mp.seekTo(startMillis + offsetMillis);
        mp.start();
        // Cancels any timer left from an earlier start before the new one is scheduled.
        stopTimer();

        position = offsetMillis;
        // Example: start 10000, end 40000 and offset 5000 seek to 15000, set duration to 30000 and
        // count from 5000, so completion comes after 500 ticks of 50 ms.
        duration = endMillis - startMillis;

        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                position += 50;
                if (callback != null) {
                    if (position >= duration) {
                        callback.onComplete();
                        position = 0;
                        stopTimer();
                    }
                    // This also runs on the completing tick, so the callback gets onComplete and
                    // then onProgress(0); cancelling from inside the task still lets the current
                    // run finish.
                    callback.onProgress(position);
                }
            }
        }, 0, 50);
    }

    public void release() {
        try {
            if (player != null) {
                player.release();
            }

            if (equalizer != null) {
                equalizer.release();
            }

            if (visualizer != null) {
                visualizer.setEnabled(false);
                visualizer.release();
            }
            stopTimer();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The references are cleared even if one of the release calls throws.
            this.player = null;
            this.equalizer = null;
            this.visualizer = null;
        }
    }

    /**
     * startPlayback overwrites this value when preparation completes, so a value set before then
     * does not survive.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }
}

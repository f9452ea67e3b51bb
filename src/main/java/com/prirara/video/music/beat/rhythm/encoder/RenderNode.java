package com.prirara.video.music.beat.rhythm.encoder;

import android.media.MediaCodec;
import android.util.Log;

import java.nio.ByteBuffer;

/**
 * One encoder feeding one track of a MediaOutput. Once the output starts it, a thread of its own
 * encodes until a stop is asked for, then ends the input, drains the codec and releases it.
 */
public abstract class RenderNode implements Runnable {
    private static final String TAG = "RenderNode";
    /**
     * Each dequeue poll waits at most 10 ms.
     */
    protected static final int TIMEOUT_US = 10000;
    /**
     * How long a node that has its format waits for the other tracks.
     */
    private static final long START_WAIT_MS = 2000;
    /**
     * Caps the tries in signalEndOfInput and the empty polls of the final drain. With 10 ms polls
     * the final drain gives up after roughly 1 s without output.
     */
    private static final int END_TRIES = 100;

    protected final MediaOutput output;
    protected final NodeListener listener;
    protected MediaCodec codec;
    /**
     * Stays -1 until the codec's format is added, and also when the output refuses the track.
     */
    protected int trackIndex = -1;
    protected boolean endOfStream;
    protected boolean started;
    private final Object sync = new Object();
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    private boolean capturing;
    private boolean stopRequested;
    private boolean finished;
    private int frameRequests;
    /**
     * The last written stamp. It keeps stamps from going back and also dates the end-of-stream
     * buffer.
     */
    private long lastPresentationUs;

    protected RenderNode(MediaOutput output, NodeListener listener, RecordMode mode) {
        this.output = output;
        this.listener = listener;
        output.addNode(this);
    }

    /**
     * Creates and starts the codec; codec stays null when that fails.
     */
    protected abstract void prepare();

    /**
     * Whether this node will add a track to the output.
     */
    protected boolean hasTrack() {
        return codec != null;
    }

    void startRecording() {
        synchronized (sync) {
            // A second call starts no second thread.
            if (capturing) {
                return;
            }
            capturing = true;
        }
        new Thread(this, getClass().getSimpleName()).start();
    }

    void stopRecording() {
        synchronized (sync) {
            // Wakes both encode and awaitStop.
            stopRequested = true;
            sync.notifyAll();
        }
    }

    /**
     * Waits at most timeoutMs for the encoding thread to end; a node never started counts as ended.
     */
    boolean awaitFinished(long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (sync) {
            try {
                for (long left = timeoutMs; capturing && !finished && left > 0; left = end - System.currentTimeMillis()) {
                    sync.wait(left);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // A node that never started counts as ended.
            return !capturing || finished;
        }
    }

    /**
     * Called once the output has closed its file.
     */
    void onOutputStopped() {
    }

    /**
     * Waits up to ms milliseconds or until a stop is asked for; returns whether one was.
     */
    protected boolean awaitStop(long ms) throws InterruptedException {
        synchronized (sync) {
            if (!stopRequested && ms > 0) {
                sync.wait(ms);
            }
            return stopRequested;
        }
    }

    protected boolean isStopRequested() {
        synchronized (sync) {
            return stopRequested;
        }
    }

    /**
     * Tells the encoding thread that a frame has been drawn into the codec's input; false when the
     * node is not capturing.
     */
    public boolean notifyFrameAvailable() {
        synchronized (sync) {
            // Frames drawn after a stop request are refused.
            if (!capturing || stopRequested) {
                return false;
            }
            // Several frames drawn before the thread wakes are served by one drain.
            frameRequests++;
            sync.notifyAll();
            return true;
        }
    }

    @Override
    public void run() {
        try {
            encode();
            // Order matters: drain what is ready, end the input, then drain until end of stream.
            // An exception skips the rest, but the cleanup below still runs.
            drain(0);
            signalEndOfInput();
            drain(END_TRIES);
        } catch (Exception e) {
            Log.e(TAG, "encode:", e);
        }
        // A node that never got a track index is dropped, so the output does not wait for it.
        if (trackIndex < 0) {
            output.dropTrack(this);
        }
        releaseResources();
        // finished is set only after the release, so a true awaitFinished means the codec is
        // released.
        synchronized (sync) {
            finished = true;
            sync.notifyAll();
        }
        if (listener != null) {
            listener.onNodeFinished();
        }
    }

    /**
     * Encodes until a stop is asked for. By default the input arrives by itself (a surface) and
     * each drawn frame is drained.
     */
    protected void encode() throws InterruptedException {
        while (true) {
            synchronized (sync) {
                // The loop also absorbs spurious wakeups.
                while (!stopRequested && frameRequests == 0) {
                    sync.wait();
                }
                if (stopRequested) {
                    return;
                }
                // All pending requests are cleared at once, since one drain takes everything that
                // is ready.
                frameRequests = 0;
            }
            drain(0);
        }
    }

    /**
     * Moves the codec's output into the track. With tries above 0 it goes on polling, that many
     * empty polls at most, until the end of the stream.
     */
    protected void drain(int tries) {
        if (codec == null) {
            return;
        }
        while (true) {
            int index = codec.dequeueOutputBuffer(bufferInfo, TIMEOUT_US);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // Counts empty polls across the whole call. With 0 it returns at the first empty
                // poll; with 100 it returns at the 101st.
                if (--tries < 0) {
                    return;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The format comes before the first data buffer. This thread then blocks up to 2 s
                // for the other tracks.
                trackIndex = output.addTrack(codec.getOutputFormat());
                started = output.awaitStart(START_WAIT_MS);
            } else if (index >= 0) {
                ByteBuffer buffer = codec.getOutputBuffer(index);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // The codec config is already in the track's format.
                    bufferInfo.size = 0;
                }
                // If the wait timed out the output is asked again. Samples that come before the
                // start are released unwritten.
                if (bufferInfo.size > 0 && trackIndex >= 0 && (started || (started = output.isStarted()))) {
                    // The muxer needs rising time stamps within a track.
                    if (bufferInfo.presentationTimeUs < lastPresentationUs) {
                        // A stamp of 1000 after 1200 is written as 1200.
                        bufferInfo.presentationTimeUs = lastPresentationUs;
                    }
                    lastPresentationUs = bufferInfo.presentationTimeUs;
                    output.writeSampleData(trackIndex, buffer, bufferInfo);
                }
                // The buffer goes back to the codec whether or not it was written; nothing is
                // rendered.
                codec.releaseOutputBuffer(index, false);
                // The end-of-stream check comes after the release so that buffer is returned too.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }

    /**
     * Ends the codec's input with an empty end-of-stream buffer.
     */
    protected void signalEndOfInput() {
        if (codec == null) {
            return;
        }
        // Each failed try drains once, so the codec can free an input buffer.
        for (int i = 0; i < END_TRIES; i++) {
            int index = codec.dequeueInputBuffer(TIMEOUT_US);
            if (index >= 0) {
                // The buffer is empty and carries the last written stamp.
                codec.queueInputBuffer(index, 0, 0, lastPresentationUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                break;
            }
            drain(0);
        }
        endOfStream = true;
    }

    protected void releaseResources() {
        if (codec != null) {
            try {
                // stop may throw after a codec error, and release must still run.
                codec.stop();
            } catch (Exception e) {
                Log.e(TAG, "stop:", e);
            }
            codec.release();
            codec = null;
        }
        if (listener != null) {
            // The listener hears this even when the codec was never created.
            listener.onNodeRemoved(this);
        }
    }

    public interface NodeListener {
        void onNodeReady(RenderNode node);

        void onNodeRemoved(RenderNode node);

        void onNodeFinished();
    }
}

package com.prirara.video.music.beat.rhythm.encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The sink that the encoders' tracks go to. It starts once every node that produces output has
 * added its track; this base keeps no samples.
 */
public class MediaOutput {
    /**
     * One budget shared by all nodes: the whole stop waits about 3000 ms at most, not 3000 ms per
     * node.
     */
    private static final long STOP_WAIT_MS = 3000;
    private final List<RenderNode> nodes = new ArrayList<>();
    private final Set<RenderNode> trackNodes = new HashSet<>();
    private int addedTracks;
    private boolean started;
    private boolean stopped;

    synchronized void addNode(RenderNode node) {
        nodes.add(node);
    }

    private synchronized List<RenderNode> nodes() {
        // A copy is returned so callers can loop over it, and call into the nodes, without holding
        // this lock.
        return new ArrayList<>(nodes);
    }

    /**
     * Prepares the nodes that have no codec yet.
     */
    public void prepare() throws IOException {
        for (RenderNode node : nodes()) {
            if (node.codec == null) {
                node.prepare();
            }
        }
    }

    public void start() {
        // Every track node is recorded before any node starts. Otherwise the first addTrack could
        // start the output while other nodes are still unknown.
        List<RenderNode> all = nodes();
        synchronized (this) {
            for (RenderNode node : all) {
                if (node.hasTrack()) {
                    trackNodes.add(node);
                }
            }
        }
        for (RenderNode node : all) {
            node.startRecording();
        }
    }

    synchronized int addTrack(MediaFormat format) {
        if (started || stopped) {
            // A track that comes after the start or the stop gets -1, and its samples are never
            // written.
            return -1;
        }
        int index = onAddTrack(format);
        addedTracks++;
        startIfComplete();
        return index;
    }

    /**
     * A node that ends without adding its track is no longer waited for.
     */
    synchronized void dropTrack(RenderNode node) {
        if (trackNodes.remove(node) && !stopped) {
            startIfComplete();
        }
    }

    private void startIfComplete() {
        // With no added track nothing starts, even if every node dropped. With two track nodes
        // where one drops, the single added track is enough.
        if (!started && addedTracks > 0 && addedTracks >= trackNodes.size()) {
            onStart();
            started = true;
            // Wakes the nodes blocked in awaitStart.
            notifyAll();
        }
    }

    synchronized boolean isStarted() {
        return started && !stopped;
    }

    /**
     * Waits at most timeoutMs for the other tracks; returns whether the output has started.
     */
    synchronized boolean awaitStart(long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        try {
            // The remaining time is recomputed after each wake, so spurious wakeups do not stretch
            // the timeout.
            for (long left = timeoutMs; !started && !stopped && left > 0; left = end - System.currentTimeMillis()) {
                wait(left);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Once stopped this is false, even if the output had started.
        return isStarted();
    }

    synchronized void writeSampleData(int trackIndex, ByteBuffer buffer, MediaCodec.BufferInfo info) {
        if (isStarted()) {
            onWriteSample(trackIndex, buffer, info);
        }
    }

    /**
     * Stops every node, waits a bounded time for them to drain, then closes the output. The output is
     * finished the same way whatever isMerge says; a second call does nothing.
     */
    public boolean stop(boolean isMerge) {
        // A second call returns true without reaching onStop again.
        synchronized (this) {
            if (stopped) {
                return true;
            }
        }
        List<RenderNode> all = nodes();
        for (RenderNode node : all) {
            node.stopRecording();
        }
        // Each node gets whatever is left of the shared deadline, but at least 1 ms.
        long end = System.currentTimeMillis() + STOP_WAIT_MS;
        for (RenderNode node : all) {
            node.awaitFinished(Math.max(1, end - System.currentTimeMillis()));
        }
        boolean result;
        synchronized (this) {
            boolean wasStarted = started;
            // stopped is set and onStop runs under the same lock as writeSampleData, so no sample
            // is written after the sink closes.
            stopped = true;
            notifyAll();
            result = onStop(wasStarted);
        }
        for (RenderNode node : all) {
            node.onOutputStopped();
        }
        return result;
    }

    /**
     * By default the index is the number of tracks already added: 0, then 1, and so on.
     */
    protected int onAddTrack(MediaFormat format) {
        return addedTracks;
    }

    protected void onStart() {
    }

    protected void onWriteSample(int trackIndex, ByteBuffer buffer, MediaCodec.BufferInfo info) {
    }

    protected boolean onStop(boolean wasStarted) {
        return true;
    }
}

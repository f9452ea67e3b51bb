package com.prirara.video.music.beat.rhythm.encoder;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.text.TextUtils;
import android.util.Log;

import java.nio.ByteBuffer;

/**
 * Re-encodes the music to AAC for the audio track: MediaExtractor, a decoder to PCM, the AAC
 * encoder. It reads from the start offset at the pace of the clock, so the track ends about when
 * the video does, and its time stamps share the video's monotonic time base. Without music it
 * adds no track.
 */
public class AudioEncoder extends RenderNode {
    private static final String TAG = "AudioEncoder";
    private static final String MIME_TYPE = "audio/mp4a-latm";
    private static final int BIT_RATE = 128000;
    private static final long LEAD_US = 500000;

    private final String source;
    private final long startUs;
    private MediaExtractor extractor;
    private MediaCodec decoder;
    private AudioEncoderListener encoderListener;
    private boolean hasAudio;
    private boolean completed;
    private int sampleRate;
    private int channels;
    private long baseUs;

    public AudioEncoder(MediaOutput output, NodeListener listener, RecordMode mode) {
        this(output, listener, mode, null, false, null, 0);
    }

    /**
     * annexb and context are not needed to read a file.
     */
    public AudioEncoder(MediaOutput output, NodeListener listener, RecordMode mode, String source,
                        boolean annexb, Context context, int startOffsetMs) {
        super(output, listener, mode);
        this.source = source;
        this.startUs = startOffsetMs * 1000L;
    }

    public void setListener(AudioEncoderListener listener) {
        encoderListener = listener;
    }

    @Override
    protected void prepare() {
        if (TextUtils.isEmpty(source)) {
            return;
        }
        try {
            extractor = new MediaExtractor();
            extractor.setDataSource(source);
            MediaFormat format = null;
            for (int i = 0; i < extractor.getTrackCount() && format == null; i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    extractor.selectTrack(i);
                    format = extractor.getTrackFormat(i);
                }
            }
            if (format == null) {
                Log.w(TAG, "no audio track in " + source);
                releaseSource();
                return;
            }
            decoder = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            decoder.configure(format, null, null, 0);
            decoder.start();
            sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            readDecoderFormat();
            MediaFormat aac = MediaFormat.createAudioFormat(MIME_TYPE, sampleRate, channels);
            aac.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            aac.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
            aac.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 16384);
            codec = MediaCodec.createEncoderByType(MIME_TYPE);
            codec.configure(aac, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            hasAudio = true;
            if (listener != null) {
                listener.onNodeReady(this);
            }
        } catch (Exception e) {
            Log.e(TAG, "prepare:", e);
            releaseResources();
        }
    }

    /**
     * The decoder's output may differ from the file's rate and channels: decode the first frames to
     * learn them, then go back to the start offset.
     */
    private void readDecoderFormat() {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        for (int i = 0; i < 100; i++) {
            int index = decoder.dequeueOutputBuffer(info, TIMEOUT_US);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                feedDecoder();
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                MediaFormat format = decoder.getOutputFormat();
                sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                break;
            } else if (index >= 0) {
                decoder.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    break;
                }
            }
        }
        decoder.flush();
        extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
    }

    /**
     * Queues the next sample, or the end of the stream; returns whether the input has ended.
     */
    private boolean feedDecoder() {
        int index = decoder.dequeueInputBuffer(TIMEOUT_US);
        if (index < 0) {
            return false;
        }
        int size = extractor.readSampleData(decoder.getInputBuffer(index), 0);
        if (size < 0) {
            decoder.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            return true;
        }
        decoder.queueInputBuffer(index, 0, size, extractor.getSampleTime(), 0);
        extractor.advance();
        return false;
    }

    @Override
    protected void encode() throws InterruptedException {
        if (decoder == null) {
            super.encode();
            return;
        }
        if (encoderListener != null) {
            encoderListener.onEncodeStarted();
        }
        baseUs = System.nanoTime() / 1000;
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean inputDone = false;
        try {
            while (!isStopRequested()) {
                if (!inputDone) {
                    long ahead = extractor.getSampleTime() - startUs - (System.nanoTime() / 1000 - baseUs) - LEAD_US;
                    if (ahead > 0) {
                        awaitStop(ahead / 1000 + 1);
                        continue;
                    }
                    inputDone = feedDecoder();
                }
                int index = decoder.dequeueOutputBuffer(info, TIMEOUT_US);
                if (index >= 0) {
                    boolean end = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                    if (info.size > 0 && info.presentationTimeUs >= startUs) {
                        ByteBuffer pcm = decoder.getOutputBuffer(index);
                        pcm.position(info.offset);
                        pcm.limit(info.offset + info.size);
                        encodePcm(pcm, info.presentationTimeUs - startUs);
                    }
                    decoder.releaseOutputBuffer(index, false);
                    if (end) {
                        return;
                    }
                }
                drain(0);
            }
        } catch (RuntimeException e) {
            if (encoderListener != null) {
                encoderListener.onEncodeStopped();
            }
            throw e;
        }
    }

    /**
     * Splits 16-bit PCM into the encoder's input buffers, each stamped with its own time.
     */
    private void encodePcm(ByteBuffer pcm, long timeUs) throws InterruptedException {
        int bytesPerSecond = sampleRate * channels * 2;
        int offset = 0;
        while (pcm.hasRemaining() && !isStopRequested()) {
            int index = codec.dequeueInputBuffer(TIMEOUT_US);
            if (index < 0) {
                drain(0);
                continue;
            }
            ByteBuffer input = codec.getInputBuffer(index);
            input.clear();
            int size = Math.min(input.remaining(), pcm.remaining());
            ByteBuffer chunk = pcm.duplicate();
            chunk.limit(chunk.position() + size);
            input.put(chunk);
            pcm.position(pcm.position() + size);
            long pts = baseUs + timeUs + offset * 1000000L / bytesPerSecond;
            codec.queueInputBuffer(index, 0, size, pts, 0);
            offset += size;
        }
    }

    @Override
    protected void releaseResources() {
        releaseSource();
        super.releaseResources();
    }

    private void releaseSource() {
        if (decoder != null) {
            try {
                decoder.stop();
            } catch (Exception e) {
                Log.e(TAG, "stop:", e);
            }
            decoder.release();
            decoder = null;
        }
        if (extractor != null) {
            extractor.release();
            extractor = null;
        }
    }

    /**
     * The file is closed: report completion, once.
     */
    @Override
    void onOutputStopped() {
        if (completed) {
            return;
        }
        completed = true;
        if (encoderListener != null) {
            encoderListener.onEncodeComplete(!hasAudio);
        }
    }

    public interface AudioEncoderListener {
        void onEncodeStarted();

        void onEncodeComplete(boolean videoOnly);

        void onEncodeStopped();
    }
}

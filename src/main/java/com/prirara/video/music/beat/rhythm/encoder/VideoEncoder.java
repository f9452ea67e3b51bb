/*
 * Sets up an H.264 (video/avc) MediaCodec encoder that takes its input from a Surface rather than
 * from byte buffers. The constructor stores the size and calls prepare. prepare checks that some
 * encoder for the type lists the surface color format and rounds odd dimensions down to even. It
 * then configures 25 fps, a key frame every 3 seconds and a width-based bit rate, creates the
 * input surface, starts the codec and notifies the listener. getInputSurface hands that surface to
 * GL rendering, and signalEndOfInput ends the stream through the codec.
 */
package com.prirara.video.music.beat.rhythm.encoder;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class VideoEncoder extends RenderNode {

    protected static int[] supportedColorFormats = {
            MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface,
    };

    private int width;
    private int height;
    private Surface inputSurface;

    public VideoEncoder(MediaOutput mediaOutput, NodeListener listener, int width, int height, RecordMode recordMode) {
        super(mediaOutput, listener, recordMode);

        this.width = width;
        this.height = height;

        prepare();
    }

    // Bitrate derived from the frame width
    private int computeBitRate() {
        // For width 720 this is 720 × 1024 × 25 × 0.07 × 3 ≈ 3.87 million bits per second; the
        // height plays no part.
        int bitRate = (int) (this.width * 1024f * 25f * 0.07f * 3f);
        // A value that is not a multiple of 64 has its remainder added once more; for example, a
        // raw value of 100 gives 136.
        int remainder = bitRate % 64;
        return remainder != 0 ? bitRate + remainder : bitRate;
    }

    /**
     * Compares only against supportedColorFormats, which holds just the surface color format.
     */
    private static final boolean isSupportedColorFormat(int colorFormat) {
        int count = supportedColorFormats != null ? supportedColorFormats.length : 0;
        for (int i = 0; i < count; i++) {
            if (supportedColorFormats[i] == colorFormat) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first of the codec's color formats that is in the supported list, or 0 when none
     * is. Thread priority is raised only for the capability query and is restored in finally, even
     * if the query throws.
     */
    protected static final int selectColorFormat(MediaCodecInfo codecInfo, String mimeType) {
        MediaCodecInfo.CodecCapabilities capabilitiesForType;
        try {
            Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
            capabilitiesForType = codecInfo.getCapabilitiesForType(mimeType);
        } finally {
            Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
        }
        int result = 0;
        for (int i = 0; i < capabilitiesForType.colorFormats.length; i++) {
            int colorFormat = capabilitiesForType.colorFormats[i];
            if (isSupportedColorFormat(colorFormat)) {
                result = colorFormat;
                break;
            }
        }
        if (result == 0) {
            Log.e("MediaVideoEncoder", "couldn't find a good color format for " + codecInfo.getName() + " / " + mimeType);
        }
        return result;
    }

    /**
     * Scans every codec and returns the first encoder that lists the MIME type, ignoring case, and
     * offers a supported color format. Any exception, or no match, gives null.
     */
    protected static final MediaCodecInfo selectEncoder(String mimeType) {
        try {
            int numCodecs = MediaCodecList.getCodecCount();
            for (int i = 0; i < numCodecs; i++) {
                MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
                if (codecInfo.isEncoder()) {
                    String[] types = codecInfo.getSupportedTypes();
                    for (int j = 0; j < types.length; j++) {
                        if (types[j].equalsIgnoreCase(mimeType) && selectColorFormat(codecInfo, mimeType) > 0) {
                            return codecInfo;
                        }
                    }
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    @Override
    public boolean notifyFrameAvailable() {
        return super.notifyFrameAvailable();
    }

    @Override
    protected void prepare() {
        // Reset first, so that an early return leaves the node not started and without a track.
        trackIndex = -1;
        endOfStream = false;
        started = false;
        if (selectEncoder("video/avc") == null) {
            Log.e("MediaVideoEncoder", "Unable to find an appropriate codec for video/avc");
            return;
        }
        // Odd sizes are reduced to even ones, so 721×481 becomes 720×480, and the bit rate is
        // computed from the reduced width.
        if (width % 2 == 1) {
            this.width--;
        }
        if (this.height % 2 == 1) {
            this.height--;
        }
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", this.width, this.height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, computeBitRate());
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 25);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 3);
        try {
            codec = MediaCodec.createEncoderByType("video/avc");
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // MediaCodec requires the input surface to be created after configure and before
            // start.
            inputSurface = codec.createInputSurface();
            codec.start();
            if (this.listener != null) {
                this.listener.onNodeReady(this);
            }
        } catch (Exception e) {
            // On failure the error is only logged, and the listener is not told that the node is
            // ready.
            Log.e("MediaVideoEncoder", "prepare:", e);
        }
    }

    @Override
    protected void releaseResources() {
        // The input surface is released before the base class releases its own resources.
        if (inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }
        super.releaseResources();
    }

    @Override
    protected void signalEndOfInput() {
        try {
            if (codec != null) {
                codec.signalEndOfInputStream();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set even when the codec is missing or the signal throws.
        endOfStream = true;
    }

    /**
     * Returns null before prepare succeeds and after releaseResources.
     */
    public Surface getInputSurface() {
        return this.inputSurface;
    }
}

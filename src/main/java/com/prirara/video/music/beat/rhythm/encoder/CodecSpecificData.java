package com.prirara.video.music.beat.rhythm.encoder;

import android.media.MediaFormat;

import java.nio.ByteBuffer;

public class CodecSpecificData {

    public static byte[] csdBytes;
    public static ByteBuffer csd0Buffer;
    public static ByteBuffer csd1Buffer;

    /**
     * Joins csd-0 followed by csd-1 into one array and keeps the buffers in static fields. Both
     * keys must be present, or this throws a NullPointerException.
     */
    public static byte[] extractCodecSpecificData(MediaFormat mediaFormat) {
        ByteBuffer byteBuffer0 = mediaFormat.getByteBuffer("csd-0");
        ByteBuffer byteBuffer1 = mediaFormat.getByteBuffer("csd-1");
        CodecSpecificData.csd0Buffer = byteBuffer0;
        CodecSpecificData.csd1Buffer = byteBuffer1;
        int param0 = byteBuffer0.remaining();
        int param1 = byteBuffer1.remaining();
        byte[] bytes = new byte[param0 + param1];
        // Reading moves both buffers' positions to their ends, so a second call on the same format
        // copies nothing.
        byteBuffer0.get(bytes, 0, param0);
        byteBuffer1.get(bytes, param0, param1);
        csdBytes = bytes;
        return bytes;
    }
}

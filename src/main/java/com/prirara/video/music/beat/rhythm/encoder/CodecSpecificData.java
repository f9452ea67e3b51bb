/*
 * Joins an encoder format's csd-0 and csd-1 buffers into one array, csd-0 first, and keeps both
 * buffers and the array in static fields for later readers.
 */
package com.prirara.video.music.beat.rhythm.encoder;

import android.media.MediaFormat;

import java.nio.ByteBuffer;

public class CodecSpecificData {

    public static byte[] csdBytes;
    public static ByteBuffer csd0Buffer;
    public static ByteBuffer csd1Buffer;

    public static byte[] extractCodecSpecificData(MediaFormat mediaFormat) {
        ByteBuffer byteBuffer0 = mediaFormat.getByteBuffer("csd-0");
        ByteBuffer byteBuffer1 = mediaFormat.getByteBuffer("csd-1");
        CodecSpecificData.csd0Buffer = byteBuffer0;
        CodecSpecificData.csd1Buffer = byteBuffer1;
        // Only the bytes between each buffer's position and its limit are copied; for sizes 20 and
        // 8, the array holds 28 bytes and csd-1 starts at index 20.
        int size0 = byteBuffer0.remaining();
        int size1 = byteBuffer1.remaining();
        byte[] bytes = new byte[size0 + size1];
        byteBuffer0.get(bytes, 0, size0);
        byteBuffer1.get(bytes, size0, size1);
        csdBytes = bytes;
        return bytes;
    }
}

package com.prirara.video.music.beat.rhythm.encoder;

/**
 * Where a recording goes: into an MP4 file (MEDIA_RECORD) or to a stream (MEDIA_PUSH).
 */
public enum RecordMode {
    MEDIA_RECORD,
    MEDIA_PUSH
}

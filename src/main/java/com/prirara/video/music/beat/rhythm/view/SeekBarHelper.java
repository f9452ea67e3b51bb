package com.prirara.video.music.beat.rhythm.view;

/**
 * Holds one static method whose body is empty, so calling it has no effect.
 */
public final class SeekBarHelper {

    public static void apply(PreViewSeekBar.ActionListener actionListener) {
    }
}

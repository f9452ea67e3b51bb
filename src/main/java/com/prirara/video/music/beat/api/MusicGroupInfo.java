/*
 * Contract for types that report a group name as a string.
 */
package com.prirara.video.music.beat.api;

public interface MusicGroupInfo {
    String groupName();
}

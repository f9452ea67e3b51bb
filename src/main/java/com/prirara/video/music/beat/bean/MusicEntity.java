package com.prirara.video.music.beat.bean;

/**
 * Plain field holder with no behavior.
 */
public class MusicEntity {
     public String uid;
     public String path;
     public String name;
     public String netPath;
     public String icon;
}

/*
 * Room table row for a music file, keyed by the non-null uid, with path, name, network path and
 * icon columns.
 */
package com.prirara.video.music.beat.bean;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class MusicEntity {
     @PrimaryKey
     @NonNull
     public String uid;
     public String path;
     public String name;
     public String netPath;
     public String icon;
}

/*
 * Room entity whose table has one column, the non-null name primary key.
 */
package com.prirara.video.music.beat.rhythm.view.sticker;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public  class StickerInfo2 {
    @PrimaryKey
    @NonNull
    public String name;
}

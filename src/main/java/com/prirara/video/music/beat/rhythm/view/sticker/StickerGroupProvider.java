/*
 * Room DAO that reads every StickerInfo2 row with one unfiltered query.
 */
package com.prirara.video.music.beat.rhythm.view.sticker;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

@Dao
public interface StickerGroupProvider {
    @Query("SELECT * FROM StickerInfo2")
    List<StickerInfo2> getAllStickerInfos();
}

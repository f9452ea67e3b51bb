package com.prirara.video.music.beat.rhythm.view.sticker;

import androidx.room.RoomDatabase;

/**
 * Room database exposing the material DAO.
 */
public abstract class MaterialDatabase extends RoomDatabase {

    public abstract StickerGroupProvider materialDao();

}

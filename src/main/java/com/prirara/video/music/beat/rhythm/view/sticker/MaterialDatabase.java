/*
 * Room database at schema version 2 with a single StickerInfo2 table, reached through
 * materialDao(); no schema file is exported.
 */
package com.prirara.video.music.beat.rhythm.view.sticker;

import androidx.room.Database;
import androidx.room.RoomDatabase;

@Database(entities = {StickerInfo2.class}, version = 2, exportSchema = false)
public abstract class MaterialDatabase extends RoomDatabase {

    public abstract StickerGroupProvider materialDao();

}

/*
 * Declares the Room database with one MusicEntity table at schema version 1, and exposes data
 * access through musicDao.
 */
package com.prirara.video.music.beat.utils;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.prirara.video.music.beat.api.MusicListener;
import com.prirara.video.music.beat.bean.MusicEntity;

@Database(entities = {MusicEntity.class}, version = 1, exportSchema = false)
public abstract class MaterialDatabase extends RoomDatabase {
    public abstract MusicListener musicDao();
}

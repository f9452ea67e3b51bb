package com.prirara.video.music.beat.api;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;

import com.prirara.video.music.beat.bean.MusicEntity;

/**
 * Varargs lets callers insert any number of entries, including none.
 */
@Dao
public interface MusicListener {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(MusicEntity... musics);

}

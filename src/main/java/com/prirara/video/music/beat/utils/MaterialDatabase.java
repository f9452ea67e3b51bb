package com.prirara.video.music.beat.utils;

import androidx.room.RoomDatabase;

import com.prirara.video.music.beat.api.MusicListener;

public abstract class MaterialDatabase extends RoomDatabase {
    public abstract MusicListener materialDao();
}

/*
 * Keeps one Room database named videomaterial for the process, built when the holder is first
 * created.
 */
package com.prirara.video.music.beat.utils;

import android.content.Context;

import androidx.room.Room;

public class MaterialDatabaseHolder {

    private MaterialDatabase database;
    private static MaterialDatabaseHolder instance;

    private MaterialDatabaseHolder(Context context) {
        // If the first getInstance call passes a null context, the database stays null for the
        // life of the process, because later calls reuse this instance.
        if (database == null && context != null) {
            //数据库的名字
            database = Room.databaseBuilder(context,
                    MaterialDatabase.class, "videomaterial")
                    .build();
        }
    }

    public static MaterialDatabaseHolder getInstance(Context context) {
        if (instance == null) {
            synchronized (MaterialDatabaseHolder.class) {
                if (instance == null) {
                    instance = new MaterialDatabaseHolder(context);
                }
            }
        }
        return instance;
    }

    public MaterialDatabase getDatabase() {
        return database;
    }
}

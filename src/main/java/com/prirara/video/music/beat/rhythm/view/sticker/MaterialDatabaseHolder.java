/*
 * Holds one Room MaterialDatabase named appmaterial behind a double-checked singleton. The
 * database is built only when the first getInstance call passes a non-null context; release closes
 * it and drops the singleton, so the next getInstance call builds a fresh one.
 */
package com.prirara.video.music.beat.rhythm.view.sticker;

import android.content.Context;

import androidx.room.Room;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class MaterialDatabaseHolder {
    private static MaterialDatabaseHolder instance;
    private MaterialDatabase database;

    public static MaterialDatabaseHolder getInstance(Context context){
        if(instance == null){
            synchronized (MaterialDatabaseHolder.class){
                if(instance == null){
                    instance = new MaterialDatabaseHolder(context);
                }
            }
        }
        return instance;
    }

    private MaterialDatabaseHolder(Context context){
        if(database == null && context != null) {
            database = Room.databaseBuilder(context, MaterialDatabase.class,  "appmaterial")
                    .addMigrations(migration1To2)
                    .build();
        }
    }

    private static Migration migration1To2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // No schema changes are applied.
        }
    };
    /**
     * After this, getDatabase on an old reference returns null; callers must call getInstance
     * again with a non-null context, since a null one leaves the database null.
     */
    public void release(){
        if(database != null){
            database.close();
        }
        database = null;
        instance = null;
    }

    public MaterialDatabase getDatabase(){
        return database;
    }
}

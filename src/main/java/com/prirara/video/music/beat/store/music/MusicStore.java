/*
 * Maps music entries to files in a music subfolder of the given directory, and delegates
 * downloading and download-status checks to DownloadManager. Each file path is the folder + name +
 * ".mp3" or ".tmp". Before isMusicExists and save use a path, they confirm through canonical paths
 * that it stays inside that folder.
 */
package com.prirara.video.music.beat.store.music;

import android.content.Context;

import com.prirara.video.music.beat.net.ConfigCache;
import com.prirara.video.music.beat.utils.AbstractHolder;
import com.prirara.video.music.beat.utils.DownloadManager;

import java.io.File;
import java.io.IOException;

public class MusicStore extends ConfigCache {
    public static final String CONFIG = "music.config";
    /**
     * Ends with a slash so that names can be appended directly; e.g. a dirPath of /data/files
     * gives /data/files/music/.
     */
    private String dirStorePath;

    public MusicStore(Context context, File dirPath) {
        super(context, new File(dirPath, "music"), CONFIG);
        try {
            dirStorePath = dirPath.getPath() + "/music/";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void configCallback(AbstractHolder abstractHolder, String url) {
        DownloadManager.getInstance().moveListener(abstractHolder, url);
    }

    @Override
    public void save() {

    }

    @Override
    protected void delete() {

    }

    @Override
    protected String getSPKey() {
        return "key_music_store";
    }

    public boolean isMusicExists(MusicEntity entity) {
        if (entity == null) {
            return false;
        }

        String path = getDirStorePath() + entity.getName() + ".mp3";
        if (!isInsideStoreDir(path)) {
            return false;
        }
        return new File(path).exists();
    }

    /**
     * Canonicalizes both paths; the base gets a trailing separator so that a sibling such as
     * music2 does not match. A name like ../x resolves outside the folder and returns false, and
     * an IOException also counts as outside.
     */
    private boolean isInsideStoreDir(String path) {
        try {
            String base = new File(getDirStorePath()).getCanonicalPath() + File.separator;
            return new File(path).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    public boolean isMusicDownloading(MusicEntity entity) {
        if (entity == null) {
            return false;
        }

        // Download state is looked up by the entity's URL, not by its file name.
        return DownloadManager.getInstance().isDownloading(entity.getUrl());
    }

    public String getDirStorePath() {
        return dirStorePath;
    }

    /**
     * Builds the same .mp3 path as isMusicExists; entity must be non-null.
     */
    public String getStorePath(MusicEntity entity) {
        return getDirStorePath() + entity.getName() + ".mp3";
    }

    public void save(MusicEntity entity, AbstractHolder callback, Context context) {
        if (entity == null) {
            return;
        }

        // The download targets a .tmp path and the final .mp3 path; both must resolve inside the
        // store folder or no download starts.
        String tmpPath = getDirStorePath() + entity.getName() + ".tmp";
        String mp3Path = getDirStorePath() + entity.getName() + ".mp3";
        if (!isInsideStoreDir(tmpPath) || !isInsideStoreDir(mp3Path)) {
            return;
        }

        // The first argument is true for the entries parsed from the remote list, which are all
        // tagged type 33.
        DownloadManager.getInstance().download(entity.getType() == 33,context, entity.getUrl(), tmpPath, mp3Path, callback);
    }
}

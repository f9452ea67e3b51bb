package com.prirara.video.music.beat.utils;

/**
 * Listener of a DownloadManager task: it hears the download start, its progress as current out of
 * max, and its completion or failure.
 */
public abstract class AbstractHolder {
    private Object tag;

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public abstract void onDownloadComplete();

    public abstract void onDownloadFailed();

    public abstract void onProgress(int current, int max);

    public abstract void onDownloadStart();

}

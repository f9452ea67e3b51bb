package com.prirara.video.music.beat.utils;

/**
 * Callback contract for a task that starts, reports progress as current out of max, stops and is
 * released.
 */
public abstract class AbstractHolder {
    private Object tag;

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public abstract void onStart();

    public abstract void onStop();

    public abstract void onProgress(int current, int max);

    public abstract void onRelease();

}

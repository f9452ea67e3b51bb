/*
 * A process-wide holder for the current rhythm list, created on the first getInstance call.
 */
package com.prirara.video.music.beat.rhythm2;

import com.prirara.video.music.beat.bean.RhythmBean;

import java.util.List;

public class RhythmStore {

    private List<RhythmBean> rhythms;

    private static RhythmStore instance;

    public static RhythmStore getInstance() {
        if (instance == null) {
            instance = new RhythmStore();
        }
        return instance;
    }


    public List<RhythmBean> getRhythms() {
        return rhythms;
    }

    /**
     * Keeps the given reference as it is, and getRhythms returns null until this has been called.
     */
    public void setRhythms(List<RhythmBean> rhythms) {
        this.rhythms = rhythms;
    }
}

/*
 * Holds one music group's id and MusicBean list, plus a sort number that has a setter but no
 * getter and is read only by compareTo.
 */
package com.prirara.video.music.beat.bean;

import java.util.List;

/**
 * A music library group (tab) with its tracks, ordered by sort_num ascending.
 */
public class MusicGroupBean extends BaseBean implements Comparable<MusicGroupBean> {

    private int id;
    private int sort_num;
    private List<MusicBean> conf;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSort_num(int sort_num) {
        this.sort_num = sort_num;
    }

    public List<MusicBean> getConf() {
        return conf;
    }

    public void setConf(List<MusicBean> conf) {
        this.conf = conf;
    }

    @Override
    public int compareTo(MusicGroupBean o) {
        // Integer.compare cannot overflow as subtraction could; equal sort_num values give 0,
        // which leaves their relative order to the sort used.
        return Integer.compare(sort_num, o.sort_num);
    }
}

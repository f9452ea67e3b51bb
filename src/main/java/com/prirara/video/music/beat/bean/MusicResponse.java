/*
 * Holds a status code, a message, an int server time and a list of MusicGroupBean groups under
 * data. The class only has getters and setters, so any check of status or msg is left to the
 * caller.
 */
package com.prirara.video.music.beat.bean;

import java.util.List;

public class MusicResponse {

    private int status;
    private String msg;
    private int server_time;
    private List<MusicGroupBean> data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getServer_time() {
        return server_time;
    }

    public void setServer_time(int server_time) {
        this.server_time = server_time;
    }

    public List<MusicGroupBean> getData() {
        return data;
    }

    public void setData(List<MusicGroupBean> data) {
        this.data = data;
    }

}

package com.prirara.video.music.beat.bean;

import android.os.Parcel;

/**
 * Name and icon shared by the music beans; Gson fills both from the JSON.
 */
public class BaseBean {

    /**
     * Both stay null when the JSON lacks them.
     */
    private String name;
    private String icon;

    public BaseBean() {
    }

    /**
     * Subclasses write none of these fields to the Parcel, so nothing is read here.
     */
    protected BaseBean(Parcel in) {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Returns the same value as getIcon(); the icon string is used unchanged as the file name.
     */
    public String getIconFileName() {
        return icon;
    }
}

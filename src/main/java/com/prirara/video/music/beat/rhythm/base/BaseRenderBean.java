/*
 * Carries a renderer's integer type and name and can pass them through an Android Parcel. The
 * parcel constructor reads the fields in the same order writeToParcel writes them, int then
 * string, and CREATOR rebuilds instances from that layout.
 */
package com.prirara.video.music.beat.rhythm.base;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseRenderBean implements Parcelable {

    private int type;
    private String name;

    public BaseRenderBean(int type, String name) {
        this.type = type;
        this.name = name;
    }

    /**
     * Reads in exactly the order writeToParcel writes; reordering either side would mix up the
     * restored fields.
     */
    protected BaseRenderBean(Parcel in) {
        type = in.readInt();
        name = in.readString();
    }

    public static final Creator<BaseRenderBean> CREATOR = new Creator<BaseRenderBean>() {
        @Override
        public BaseRenderBean createFromParcel(Parcel in) {
            return new BaseRenderBean(in);
        }

        @Override
        public BaseRenderBean[] newArray(int size) {
            return new BaseRenderBean[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public String toString() {
        return "BaseRenderBean{" +
                "type=" + type +
                ", name='" + name + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(name);
    }
}

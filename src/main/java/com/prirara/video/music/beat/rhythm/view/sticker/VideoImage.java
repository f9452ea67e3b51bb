/*
 * Parcelable holder for a placed overlay: position, size, a start and end time that default to -1,
 * text and a bitmap. Only the text and the numeric fields are written to a Parcel, so the bitmap
 * is null after unparceling.
 */
package com.prirara.video.music.beat.rhythm.view.sticker;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class VideoImage implements Parcelable {
    public int x = 0;
    public int y = 0;
    public float startTime = -1;
    public float endTime = -1;
    public int width = 0;
    public int height = 0;
    public String text;
    public Bitmap bitmap = null;

    /**
     * Reads fields in the order writeToParcel writes them: text, x, y, start, end, width, height.
     * Changing one side alone shifts every field after the change.
     */
    protected VideoImage(Parcel in) {
        text = in.readString();
        x = in.readInt();
        y = in.readInt();
        startTime = in.readFloat();
        endTime = in.readFloat();
        width = in.readInt();
        height = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeInt(x);
        dest.writeInt(y);
        dest.writeFloat(startTime);
        dest.writeFloat(endTime);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    public static final Creator<VideoImage> CREATOR = new Creator<VideoImage>() {
        @Override
        public VideoImage createFromParcel(Parcel in) {
            return new VideoImage(in);
        }

        @Override
        public VideoImage[] newArray(int size) {
            return new VideoImage[size];
        }
    };

    public VideoImage() {

    }

    @Override
    public String toString() {
        return "Sticker:" + text + " ST:" + startTime + " ET:" + endTime + " x:" + x + " y:" + y + " w:" + width + " h:" + height;
    }
}

/*
 * Holds the settings of one particle entry: particle and bitmap strings, rotate speed, point size,
 * size range, count per time, time interval, a speed array, rows and cols, circleX, circleY and
 * circleR, a count, a name and a needParticlePos flag. Components and Particle hold lists of these
 * and pass them on whole. Nothing in the class checks or derives any value, so valid ranges are up
 * to whoever fills it.
 */
package com.prirara.video.music.beat.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ParticleData implements Parcelable {

    private String particle;
    private String bitmap;
    private float rotateSpeed;
    private float pointSize;
    private float sizeRange;
    private float countPerTime;
    private float timeInterval;
    /**
     * The array is stored and returned as the same reference, so changing the returned array
     * changes this object; its length is not fixed here.
     */
    private float[] speed;
    private int rows;
    private int cols;
    private float circleX;
    private float circleY;
    private float circleR;
    private int count;
    private boolean needParticlePos;

    public boolean isNeedParticlePos() {
        return needParticlePos;
    }

    public void setNeedParticlePos(boolean needParticlePos) {
        this.needParticlePos = needParticlePos;
    }

    /**
     * Declared after the other fields but written to the parcel between count and needParticlePos.
     * Field order in the class does not matter; the parcel order does.
     */
    private String name;



    /**
     * The only constructor, and it is protected. Reads values back in the order writeToParcel
     * writes them: two strings, five floats, the speed array, rows and cols, the three circle
     * floats, count, name, then one byte where non-zero means true. Moving one read shifts every
     * later value.
     */
    protected ParticleData(Parcel in) {
        particle = in.readString();
        bitmap = in.readString();
        rotateSpeed = in.readFloat();
        pointSize = in.readFloat();
        sizeRange = in.readFloat();
        countPerTime = in.readFloat();
        timeInterval = in.readFloat();
        // createFloatArray returns null when a null array was written, so speed can be null after
        // a round trip.
        speed = in.createFloatArray();
        rows = in.readInt();
        cols = in.readInt();
        circleX = in.readFloat();
        circleY = in.readFloat();
        circleR = in.readFloat();
        count = in.readInt();
        name = in.readString();
        needParticlePos = in.readByte() != 0;
    }

    /**
     * Components rebuilds its particle list through this creator, so it must keep returning
     * ParticleData instances.
     */
    public static final Creator<ParticleData> CREATOR = new Creator<ParticleData>() {
        @Override
        public ParticleData createFromParcel(Parcel in) {
            return new ParticleData(in);
        }

        @Override
        public ParticleData[] newArray(int size) {
            return new ParticleData[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getParticle() {
        return particle;
    }

    public void setParticle(String particle) {
        this.particle = particle;
    }

    public String getBitmap() {
        return bitmap;
    }

    public void setBitmap(String bitmap) {
        this.bitmap = bitmap;
    }

    public float getRotateSpeed() {
        return rotateSpeed;
    }

    public void setRotateSpeed(float rotateSpeed) {
        this.rotateSpeed = rotateSpeed;
    }

    public float getPointSize() {
        return pointSize;
    }

    public void setPointSize(float pointSize) {
        this.pointSize = pointSize;
    }

    public float getSizeRange() {
        return sizeRange;
    }

    public void setSizeRange(float sizeRange) {
        this.sizeRange = sizeRange;
    }

    public float getCountPerTime() {
        return countPerTime;
    }

    public void setCountPerTime(float countPerTime) {
        this.countPerTime = countPerTime;
    }

    public float getTimeInterval() {
        return timeInterval;
    }

    public void setTimeInterval(float timeInterval) {
        this.timeInterval = timeInterval;
    }

    public float[] getSpeed() {
        return speed;
    }

    public void setSpeed(float[] speed) {
        this.speed = speed;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public int getCols() {
        return cols;
    }

    public void setCols(int cols) {
        this.cols = cols;
    }

    public float getCircleX() {
        return circleX;
    }

    public void setCircleX(float circleX) {
        this.circleX = circleX;
    }

    public float getCircleY() {
        return circleY;
    }

    public void setCircleY(float circleY) {
        this.circleY = circleY;
    }

    public float getCircleR() {
        return circleR;
    }

    public void setCircleR(float circleR) {
        this.circleR = circleR;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write pairs with one read in the Parcel constructor; needParticlePos goes last as a
        // single 1 or 0 byte.
        dest.writeString(particle);
        dest.writeString(bitmap);
        dest.writeFloat(rotateSpeed);
        dest.writeFloat(pointSize);
        dest.writeFloat(sizeRange);
        dest.writeFloat(countPerTime);
        dest.writeFloat(timeInterval);
        dest.writeFloatArray(speed);
        dest.writeInt(rows);
        dest.writeInt(cols);
        dest.writeFloat(circleX);
        dest.writeFloat(circleY);
        dest.writeFloat(circleR);
        dest.writeInt(count);
        dest.writeString(name);
        dest.writeByte((byte) (needParticlePos ? 1 : 0));
    }

}

/*
 * Groups Particle entries under a name and an icon. Only the name and icon are written to and read
 * from a parcel, in that order. The component list is set through setComponent.
 */
package com.prirara.video.music.beat.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ParticleGroup implements Parcelable {
    private String name;
    private String icon;
    private List<Particle> component;



    /**
     * Reads name then icon, mirroring writeToParcel. For a group built from a parcel, component
     * stays null until setComponent is called.
     */
    protected ParticleGroup(Parcel in) {
        name = in.readString();
        icon = in.readString();
    }

    public static final Creator<ParticleGroup> CREATOR = new Creator<ParticleGroup>() {
        @Override
        public ParticleGroup createFromParcel(Parcel in) {
            return new ParticleGroup(in);
        }

        @Override
        public ParticleGroup[] newArray(int size) {
            return new ParticleGroup[size];
        }
    };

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

    public List<Particle> getComponent() {
        return component;
    }

    public void setComponent(List<Particle> component) {
        this.component = component;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(icon);
    }
}

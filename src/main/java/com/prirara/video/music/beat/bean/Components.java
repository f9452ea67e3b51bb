/*
 * Holds one component of a particle effect: a list of ParticleData, drawer strings, a name, an
 * icon and a bound flag, and sends them across a Parcel. Particle.replace reads these fields to
 * build a new Particle, and the bound flags on both sides decide how the component's data is
 * combined with the existing particle's.
 */
package com.prirara.video.music.beat.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Components implements Parcelable {

    private List<ParticleData> particles;
    private String[] drawer;
    private String name;
    private String icon;
    /**
     * 是否与上一个叠加
     *
     */
    private boolean bound = false;

    /**
     * Reads fields in the exact order writeToParcel writes them: typed list, string array, name,
     * icon, then bound as a byte where non-zero means true. Each list element is rebuilt through
     * ParticleData.CREATOR, so a new field must go in at the same position in both methods.
     */
    protected Components(Parcel in) {
        particles = in.createTypedArrayList(ParticleData.CREATOR);
        drawer = in.createStringArray();
        name = in.readString();
        icon = in.readString();
        bound = in.readByte() != 0;
    }

    /**
     * The only constructor is protected, so outside subclasses this creator is how instances are
     * made from a parcel.
     */
    public static final Creator<Components> CREATOR = new Creator<Components>() {
        @Override
        public Components createFromParcel(Parcel in) {
            return new Components(in);
        }

        @Override
        public Components[] newArray(int size) {
            return new Components[size];
        }
    };

    public List<ParticleData> getParticles() {
        return particles;
    }

    public void setParticles(List<ParticleData> particles) {
        this.particles = particles;
    }

    public String[] getDrawer() {
        return drawer;
    }

    public void setDrawer(String[] drawer) {
        this.drawer = drawer;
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

    public boolean isBound() {
        return bound;
    }

    public void setBound(boolean bound) {
        this.bound = bound;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(particles);
        dest.writeStringArray(drawer);
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeByte((byte) (bound ? 1 : 0));
    }
}

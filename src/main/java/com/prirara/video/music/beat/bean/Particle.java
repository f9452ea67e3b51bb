/*
 * Describes a particle effect entry with a name, icon, group name, particle name, drawer strings,
 * a list of ParticleData and a bound flag, and reports its group name through MusicGroupInfo.
 * replace builds a new Particle from this one and a Components. The bound flag of this particle
 * chooses whether the component's data replaces this particle's data or is merged with it.
 */
package com.prirara.video.music.beat.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirara.video.music.beat.api.MusicGroupInfo;

import java.util.List;

public class Particle implements MusicGroupInfo,Parcelable {

    private String name;
    private String icon;
    private String particleName;

    public String getParticleName() {
        return particleName;
    }

    public void setParticleName(String particleName) {
        this.particleName = particleName;
    }

    /**
     * 是否与上一个叠加
     *
     */
    private boolean bound = false;
    private String groupName;

    private String[] drawer;
    private List<ParticleData> particles;

    public Particle() {
    }

    /**
     * Never changes this object; the result shares the list and arrays by reference. Icon, name
     * and group name always come from this particle. With a null components only those three are
     * set; otherwise the particle name comes from the component.
     */
    public Particle replace(Components components) {
        Particle particle = new Particle();
        particle.setIcon(this.getIcon());
        particle.setName(this.getName());
        particle.setGroupName(this.getGroupName());
        if(components==null) return particle;
        particle.setParticleName(components.getName());
        // When this particle is bound, the component's particles and drawer are taken as they are.
        // Only if the component has no particle list does the result fall back to this particle's
        // list and keep bound true. Example: this drawer {a, b} and component drawer {x, y} give
        // {a, x, y}.
        if(this.bound){
            particle.setParticles(components.getParticles());
            String[] drawer = components.getDrawer();
            particle.setDrawer(drawer);
            if (particle.getParticles() == null) {
                particle.setParticles( this.particles );
                // keep this particle's first shader in front of the component's drawers
                if(this.drawer!=null&&drawer!=null&&this.drawer.length>0&&drawer.length>0){
                    String[] merged = new String[drawer.length+1];
                    merged[0] = this.drawer[0];
                    System.arraycopy(drawer,0,merged,1,drawer.length);
                    particle.setDrawer(merged);
                }
                particle.setBound(true);
                return particle;
            }
        }else {
            // When not bound, particles and drawer each come from the component if non-null, else
            // from this particle.
            particle.setParticles(components.getParticles()!=null?components.getParticles():this.particles);
            particle.setDrawer(components.getDrawer()!=null?components.getDrawer():this.drawer);
        }
        // Reached when this particle is not bound, or is bound and the component has a particle
        // list; the bound flag is then copied from the component.
        particle.setBound(components.isBound());
        return particle;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String[] getDrawer() {
        return drawer;
    }

    public void setDrawer(String[] drawer) {
        this.drawer = drawer;
    }

    public List<ParticleData> getParticles() {
        return particles;
    }

    public void setParticles(List<ParticleData> particles) {
        this.particles = particles;
    }

    public boolean isBound() {
        return bound;
    }

    public void setBound(boolean bound) {
        this.bound = bound;
    }

    @Override
    public String groupName() {
        return groupName;
    }


    /**
     * Reads in writeToParcel's order: drawer, name, icon, particleName, groupName, then bound as a
     * byte where non-zero means true.
     */
    protected Particle(Parcel in) {
        drawer = in.createStringArray();
        name = in.readString();
        icon = in.readString();
        particleName = in.readString();
        groupName = in.readString();
        bound = in.readByte() != 0;
    }

    public static final Creator<Particle> CREATOR = new Creator<Particle>() {
        @Override
        public Particle createFromParcel(Parcel in) {
            return new Particle(in);
        }

        @Override
        public Particle[] newArray(int size) {
            return new Particle[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(drawer);
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeString(particleName);
        dest.writeString(groupName);
        dest.writeByte((byte) (bound ? 1 : 0));
    }

}

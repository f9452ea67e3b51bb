/*
 * Describes one music item: integer flags and ordering fields, two version strings, and a nested
 * MusicMaterial that supplies the name, album, data URL and time. It also carries local UI state:
 * whether the item is local, selected or playing. Getters such as getName, getIconFileName,
 * getMusicNetUrl and getTime read through to the material, falling back to an empty string or 0
 * when it is null. Items sort by sort_num through compareTo, and the class round-trips through a
 * Parcel.
 */
package com.prirara.video.music.beat.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MusicBean extends BaseBean implements Comparable<MusicBean>, Parcelable {

    private String uniqid;
    private int position;
    private int is_lock;
    private int is_hot;
    private int is_new;
    private int is_rec;
    private int is_m_banner;
    private int is_h_banner;
    private int is_h_cell;
    private int is_paid;
    private int sort_num;
    private String min_version;
    private String max_version;
    private int update_time;
    private int g_id;
    private MusicMaterial material;

    /**
     * These three flags are written last in the parcel, one byte each, after g_id.
     */
    private boolean isLocal,isSelect,isPlaying;

    public MusicBean() {

    }


    public String getUniqid() {
        return uniqid;
    }

    public void setUniqid(String uniqid) {
        this.uniqid = uniqid;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getIs_lock() {
        return is_lock;
    }

    public void setIs_lock(int is_lock) {
        this.is_lock = is_lock;
    }

    public int getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(int is_hot) {
        this.is_hot = is_hot;
    }

    public int getIs_new() {
        return is_new;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public int getIs_rec() {
        return is_rec;
    }

    public void setIs_rec(int is_rec) {
        this.is_rec = is_rec;
    }

    public int getIs_m_banner() {
        return is_m_banner;
    }

    public void setIs_m_banner(int is_m_banner) {
        this.is_m_banner = is_m_banner;
    }

    public int getIs_h_banner() {
        return is_h_banner;
    }

    public void setIs_h_banner(int is_h_banner) {
        this.is_h_banner = is_h_banner;
    }

    public int getIs_h_cell() {
        return is_h_cell;
    }

    public void setIs_h_cell(int is_h_cell) {
        this.is_h_cell = is_h_cell;
    }

    public int getIs_paid() {
        return is_paid;
    }

    public void setIs_paid(int is_paid) {
        this.is_paid = is_paid;
    }

    public int getSort_num() {
        return sort_num;
    }

    public void setSort_num(int sort_num) {
        this.sort_num = sort_num;
    }

    public String getMin_version() {
        return min_version;
    }

    public void setMin_version(String min_version) {
        this.min_version = min_version;
    }

    public String getMax_version() {
        return max_version;
    }

    public void setMax_version(String max_version) {
        this.max_version = max_version;
    }

    public int getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(int update_time) {
        this.update_time = update_time;
    }

    public int getG_id() {
        return g_id;
    }

    public void setG_id(int g_id) {
        this.g_id = g_id;
    }

    public MusicMaterial getMaterial() {
        return material;
    }

    public void setMaterial(MusicMaterial material) {
        this.material = material;
    }
    @Override
    public String  getIconFileName(){
        return material!=null?material.getAlbum():"";

    }


    /**
     * Follows the same rule as getIconFileName: an empty string when no material is attached.
     */
    public String getMusicNetUrl() {
        return material!=null?material.getData_url():"";
    }
    /**
     * Falls back to 0 when no material is attached.
     */
    public int getTime(){
        return material != null?material.getTime():0;
    }

    @Override
    public String getName(){
        return material!=null?material.getName():"";
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }
    /**
     * Reads the base class part through super(in), then this class's fields in the order
     * writeToParcel writes them: uniqid, the int fields from position to sort_num, the two version
     * strings, update_time, g_id, then three bytes for the booleans, where any non-zero byte means
     * true. Reordering either side shifts every later value.
     */
    protected MusicBean(Parcel in) {
        super(in);
        uniqid = in.readString();
        position = in.readInt();
        is_lock = in.readInt();
        is_hot = in.readInt();
        is_new = in.readInt();
        is_rec = in.readInt();
        is_m_banner = in.readInt();
        is_h_banner = in.readInt();
        is_h_cell = in.readInt();
        is_paid = in.readInt();
        sort_num = in.readInt();
        min_version = in.readString();
        max_version = in.readString();
        update_time = in.readInt();
        g_id = in.readInt();
        isLocal = in.readByte() != 0;
        isSelect = in.readByte() != 0;
        isPlaying = in.readByte() != 0;
    }

    public static final Creator<MusicBean> CREATOR = new Creator<MusicBean>() {
        @Override
        public MusicBean createFromParcel(Parcel in) {
            return new MusicBean(in);
        }

        @Override
        public MusicBean[] newArray(int size) {
            return new MusicBean[size];
        }
    };

    @Override
    public int compareTo(MusicBean o) {
        // Orders ascending by sort_num. A bean with sort_num 3 compared with one of 5 gives 3 - 5
        // = -2, so it sorts first. A null argument counts as equal and returns 0.
        return o!=null?this.getSort_num()-o.getSort_num():0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are written as 1 or 0 bytes. The order must match the Parcel constructor field
        // for field.
        dest.writeString(uniqid);
        dest.writeInt(position);
        dest.writeInt(is_lock);
        dest.writeInt(is_hot);
        dest.writeInt(is_new);
        dest.writeInt(is_rec);
        dest.writeInt(is_m_banner);
        dest.writeInt(is_h_banner);
        dest.writeInt(is_h_cell);
        dest.writeInt(is_paid);
        dest.writeInt(sort_num);
        dest.writeString(min_version);
        dest.writeString(max_version);
        dest.writeInt(update_time);
        dest.writeInt(g_id);
        dest.writeByte((byte) (isLocal ? 1 : 0));
        dest.writeByte((byte) (isSelect ? 1 : 0));
        dest.writeByte((byte) (isPlaying ? 1 : 0));
    }
}

/*
 * A named, ordered collection of Sticker entries that also carries, through StickerBase, an
 * optional icon. StickerRepository builds groups from asset folders or from folders on disk.
 */
package com.prirara.video.music.beat.rhythm.view.sticker;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public  class StickerGroup extends StickerBase {
    /**
     * getStickers returns this list itself, so the adapters always read its current contents.
     */
    private List<Sticker> stickers = new ArrayList<>();

    private String name;

    private Context context;

    /**
     * The sort key; StickerRepository puts lower values first. It stays 0 unless set.
     */
    private int order;

    public enum GroupSource {
        ASSERT,
        ONLINE
    }

    private GroupSource source;

    public StickerGroup(Context context) {
        this.context = context;
    }

    public void addSticker(Sticker item) {
        this.stickers.add(item);
    }

    public String getName() {
        return  this.name;
    }

    public List<Sticker> getStickers() {
        return this.stickers;
    }

    public int getOrder() {
        return  this.order;
    }

    public int getStickerCount() {
        return stickers.size();
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setSource(GroupSource source) {
        this.source = source;
    }
}

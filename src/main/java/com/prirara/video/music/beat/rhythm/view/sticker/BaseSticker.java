/*
 * Adds a resource path and a ResourceSource type to StickerBase, each read and written through
 * plain getters and setters that Sticker and callers share.
 */
package com.prirara.video.music.beat.rhythm.view.sticker;

public class BaseSticker extends StickerBase {
    protected String path;
    protected ResourceSource type;
    private Boolean selected2 = false;

    public String getPath() {
        return path;
    }
    public ResourceSource getType(){
        return type;
    }
    public void setPath(String path) {
        this.path = path;
    }
    public void setType(ResourceSource type) {
        this.type = type;
    }
}

/*
 * Abstract base for sticker groups and single stickers: it carries display state flags, an icon
 * path and the ResourceSource saying where that icon is loaded from.
 */
package com.prirara.video.music.beat.rhythm.view.sticker;

public abstract  class  StickerBase  {
    /**
     * The two adapters decode ASSERT entries from app assets and ONLINE entries from file paths.
     */
    public enum ResourceSource {
        RES,
        ASSERT,
        FILTERED,
        ONLINE,
        CACHE
    };

    protected Boolean selectable = false;
    private boolean selected = false;
    private int position = 0;
    private boolean loaded = false;
    private boolean cached =false;
    private boolean failed = false;
    /** the icon path */
    private String iconPath;
    private ResourceSource iconSource;
    private int priority = 0;

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String path) {
        this.iconPath = path;
    }

    public void setIconSource(ResourceSource source) {
        this.iconSource = source;
    }
}

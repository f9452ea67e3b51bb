/*
 * Holds one group's items, its display name and an expanded flag; the constructor copies the given
 * items into its own list, and a null or empty list leaves it empty.
 */
package com.prirara.video.music.beat.rhythm.view.pand;

import com.prirara.video.music.beat.api.MusicGroupInfo;

import java.util.ArrayList;
import java.util.List;

public final class ExpandableGroup<T extends MusicGroupInfo> {
    private boolean expanded = false;
    private List<T> items = new ArrayList<>();
    private String groupName;

    ExpandableGroup(List<T> items) {
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
    }

    List<T> getItems() {
        return items;
    }

    public String getGroupName() {
        return groupName;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Flips rather than sets the flag, so callers check isExpanded before toggling to reach a
     * wanted state.
     */
    void toggleExpanded() {
        expanded = !expanded;
    }
}

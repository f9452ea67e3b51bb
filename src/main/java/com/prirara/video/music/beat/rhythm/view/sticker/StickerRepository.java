/*
 * Builds the list of sticker groups. The constructor loads eight fixed asset folders under
 * stickers/: each file becomes an asset Sticker, except icon.png, which becomes the group's icon.
 * The groups are then sorted by an order read from preferences. Groups built later from folders on
 * disk with createOnlineGroup are added through addGroup and are not re-sorted.
 */
package com.prirara.video.music.beat.rhythm.view.sticker;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.nordavia.lib.utils.PreferenceUtils;

public  class StickerRepository {
    /**
     * getGroups returns this list itself, so the adapters copy from the live list.
     */
    private List<StickerGroup> groups = new ArrayList<>();

    public List<StickerGroup> getGroups() {
        return groups;
    }

    public StickerRepository(Context context) {
        loadAssetGroups(context);
        sortGroups();
    }

    private StickerGroup createAssetGroup(String name, Context context) {
        StickerGroup group = new StickerGroup(context);
        group.setName(name);
        group.setSource(StickerGroup.GroupSource.ASSERT);
        // The key is "sticker_group" plus the folder name, for example sticker_group plus emoji.
        // If no value is stored, the order stays 1.
        String orderString = PreferenceUtils.getString(context, "xlbsticker", "sticker_group"+name);
        int order = 1;
        if (orderString != null) {
            // A non-numeric stored value throws NumberFormatException, which is not caught here.
            // It ends loadAssetGroups early, and later folders are never loaded.
            order = Integer.valueOf(orderString);
        }
        group.setOrder(order);
        try {
            // Only names are listed. For a folder holding icon.png and a.png, the icon becomes
            // stickers/emoji/icon.png and one sticker gets stickers/emoji/a.png.
            String[] files = context.getAssets().list("stickers/"+name);
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    String stickerPath = "stickers/"+name+"/"+files[i];
                    if (files[i].equals("icon.png")) {
                        group.setIconPath(stickerPath);
                        group.setIconSource(StickerBase.ResourceSource.ASSERT);
                    } else {
                        group.addSticker(createSticker(files[i], stickerPath, name, false));
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return group;
    }

    private void loadAssetGroups(Context context) {
        // One exception stops the remaining folders, but groups added before it are kept.
        try {
            groups.add(createAssetGroup("emoji", context));
            groups.add(createAssetGroup("emoji2", context));
            groups.add(createAssetGroup("animal", context));
            groups.add(createAssetGroup("face", context));
            groups.add(createAssetGroup("gesture", context));
            groups.add(createAssetGroup("heart", context));
            groups.add(createAssetGroup("symbol", context));
            groups.add(createAssetGroup("text1", context));
        } catch (Exception e)  {
            e.printStackTrace();
        }
    }

    /**
     * Both callers pass the group name as folderPath.
     */
    private Sticker createSticker(String name, String path
            , String folderPath, boolean isOnline) {
        Sticker sticker = new Sticker();
        sticker.setFileName(name);
        sticker.setPath(path);
        sticker.setType(isOnline ? StickerBase.ResourceSource.ONLINE : StickerBase.ResourceSource.ASSERT);
        sticker.setFolderPath(folderPath);
        return sticker;
    }

    private void sortGroups() {
        // Sorts ascending by order. Collections.sort is stable, so groups with equal order keep
        // their load order.
        Collections.sort(groups, new Comparator<StickerGroup>() {
            @Override
            public int compare(StickerGroup first, StickerGroup second) {
                if (first.getOrder() == second.getOrder()) {
                    return 0;
                } else if (first.getOrder() <= second.getOrder()) {
                    return  -1;
                } else {
                    return  1;
                }
            }
        });
    }

    /**
     * Appends without sorting and without checking for duplicates.
     */
    public void addGroup(StickerGroup group) {
        if (group == null || groups == null) {
            return;
        }
        groups.add(group);
    }

    /**
     * Matches only the last part of an existing folder's path. For example, /x/animal matches the
     * asset group named animal.
     */
    public boolean hasGroupForFolder(String folderPath) {
        if (groups == null || TextUtils.isEmpty(folderPath)) {
            return false;
        }
        File folder = new File(folderPath);
        if (!folder.exists()) {
            return false;
        }
        String folderName = folder.getName();
        for (StickerGroup group : groups) {
            if (group == null) {
                continue;
            }
            if (folderName.equals(group.getName())) {
                return true;
            }
        }
        return  false;
    }

    /**
     * Returns a group that is not yet in the list; the caller must pass it to addGroup. Its order
     * stays 0. Subfolders are skipped, and File.list returns null for a non-directory, which
     * leaves the group empty. File.list gives no fixed order, so the order of the stickers is not
     * fixed either.
     */
    public StickerGroup createOnlineGroup(String groupName, String groupPath, Context context) {
        StickerGroup group = new StickerGroup(context);
        group.setName(groupName);
        group.setSource(StickerGroup.GroupSource.ONLINE);
        try {
            File folder = new File(groupPath);
            String[] files = folder.list();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    String stickerPath = groupPath + File.separator + files[i];
                    File file = new File(stickerPath);
                    if (file.isDirectory()) {
                        continue;
                    }

                    if (files[i].equals("icon.png")) {
                        group.setIconPath(stickerPath);
                        group.setIconSource(StickerBase.ResourceSource.ONLINE);
                    } else {
                        group.addSticker(createSticker(files[i], stickerPath, groupName, true));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return group;
    }
}

/*
 * Keeps placed StickerInfo entries in four lists by type code: image 1, text 2, effect 3, adjust
 * 4, behind one process-wide instance. Lookups and sizes work on one list, or for any other code
 * on all lists joined in that order, so a combined index counts through image entries first, then
 * text, effect and adjust. Every getInstance call empties all four lists before returning, so
 * callers must fetch it once and keep the reference while adding entries.
 */
package com.prirara.video.music.beat.rhythm.view.sticker;

import java.util.ArrayList;
import java.util.List;

public class StickerManager {
    List<StickerInfo> imageItems = new ArrayList<>();
    List<StickerInfo> textItems = new ArrayList<>();
    private final List<StickerInfo> effectItems = new ArrayList<>();
    private final List<StickerInfo> adjustItems = new ArrayList<>();



    private StickerManager(){}

    /**
     * The nested holder creates the instance once, on first use of getInstance, through class
     * initialization.
     */
    private static class InstanceHolder {
        private final static StickerManager instance = new  StickerManager();
    }

    public static StickerManager getInstance(){
        StickerManager manager = InstanceHolder.instance;
        manager.clear();
        return manager;
    }

    /**
     * Null entries and types outside 1 to 4 are dropped without error; duplicates are kept.
     */
    public void add(StickerInfo item){
        if(item == null){
            return;
        }
        List<StickerInfo> list;
        if(item.type == 1){
            if(imageItems == null){
                return;
            }
            list = imageItems;
        }else if(item.type == 2){
            if(textItems == null){
                return;
            }
            list = textItems;
        } else if (item.type == 4) {
            list = adjustItems;
        } else if (item.type == 3) {
            list = effectItems;
        } else {
            return;
        }
        list.add(item);
    }

    public void clear(){
        if(imageItems != null){
            imageItems.clear();
        }
        if(textItems != null){
            textItems.clear();
        }

        effectItems.clear();
        adjustItems.clear();
    }

    public StickerInfo getSticker(int index){
        return getStickerOfType(index, 0);
    }

    // Types: 1 image, 2 text, 3 effect, 4 adjust; any other value covers all lists in that order.
    public StickerInfo getStickerOfType(int index, int type){
        // Negative indexes return null before any list is read.
        if(index < 0){
            return null;
        }
        switch (type) {
            case 1:
                if(imageItems != null && index < imageItems.size()){
                    return imageItems.get(index);
                }
                break;
            case 2:
                if(textItems != null && index < textItems.size()){
                    return textItems.get(index);
                }
                break;
            case 3:
                if (index < effectItems.size()) {
                    return effectItems.get(index);
                }
                break;
            case 4:
                if (index < adjustItems.size()) {
                    return adjustItems.get(index);
                }
                break;
            // Example: with 2 image, 1 text and 3 effect entries, index 4 drops to 2 after the
            // images, to 1 after the text, and returns effectItems.get(1). An index at or past the
            // total falls through to null.
            default:
                if (imageItems != null) {
                    if (index < imageItems.size()) {
                        return imageItems.get(index);
                    }
                    index -= imageItems.size();
                }
                if (textItems != null) {
                    if (index < textItems.size()) {
                        return textItems.get(index);
                    }
                    index -= textItems.size();
                }
                if (index < effectItems.size()) {
                    return effectItems.get(index);
                }
                index -= effectItems.size();
                if (index < adjustItems.size()) {
                    return adjustItems.get(index);
                }
        }
        return null;
    }

    public int size(){
        return sizeOfType(0);
    }

    /**
     * Codes 1 to 4 give one list's size; any other code, such as the 0 passed by size(), gives the
     * total. Example: 2 image and 1 text entry give 3.
     */
    public int sizeOfType(int type){
        int sum = 0;
        switch (type){
            case 1:
                if(imageItems != null){
                    return imageItems.size();
                }
                break;
            case 2:
                if(textItems != null){
                    return textItems.size();
                }
                break;
            case 3:
                return effectItems.size();
            case 4:
                return adjustItems.size();
            default:
                if(imageItems != null){
                    sum += imageItems.size();
                }
                if(textItems != null){
                    sum += textItems.size();
                }
                sum += effectItems.size();
                sum += adjustItems.size();
                return sum;
        }

        // Reached only for type 1 or 2 when that list is null.
        return 0;
    }

    /**
     * Returns the live list, so the caller's changes alter the manager's contents and are lost at
     * the next getInstance call.
     */
    public List<StickerInfo> getAdjustItems() {
        return adjustItems;
    }

    public List<StickerInfo> getTextItems() {
        return textItems;
    }

    /**
     * Searches the image, text, effect and then adjust lists and removes only the first entry
     * whose id matches; with duplicate ids the rest stay. Returns the removed entry, or null when
     * none matches.
     */
    public StickerInfo removeById(int id){
        if(imageItems != null && imageItems.size() > 0) {
            for (int i = 0; i < imageItems.size(); i ++) {
                if (imageItems.get(i).id == id) {
                    return imageItems.remove(i);
                }
            }
        }
        if(textItems != null && textItems.size() > 0) {
            for (int i = 0; i < textItems.size(); i ++) {
                if (textItems.get(i).id == id) {
                    return textItems.remove(i);
                }
            }
        }

        if (effectItems.size() > 0) {
            for (int i = 0; i < effectItems.size(); i ++) {
                if (effectItems.get(i).id == id) {
                    return effectItems.remove(i);
                }
            }
        }

        if (adjustItems.size() > 0) {
            for (int i = 0; i < adjustItems.size(); i ++) {
                if (adjustItems.get(i).id == id) {
                    return adjustItems.remove(i);
                }
            }
        }

        return null;
    }
}

/*
 * Shared state for the picker screen, obtained from the activity scope by the activity and both
 * fragments. Buckets flow from the activity to the grid fragment. Grid taps go out through
 * selectedLiveData to the selected-list fragment and through mediaEvents to every live grid page.
 * The finished list goes back to the activity through submitLiveData. Per-path selection counts
 * live here and are updated when a PhotoEvent is constructed, before any observer sees it.
 */
package com.prirara.video.music.beat.slidephoto;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.prirara.video.music.beat.bean.RhythmBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SlidePhotoViewModel extends ViewModel {

    private MutableLiveData<PhotoEvent> mediaEvents = new MutableLiveData<>();
    private MutableLiveData<Map<String, List<SlidePhotoActivity.PhotoItem>>> bucketsLiveData = new MutableLiveData<>();
    private MutableLiveData<SlidePhotoActivity.PhotoItem> selectedLiveData = new MutableLiveData<>();
    private MutableLiveData<ArrayList<RhythmBean>> submitLiveData = new MutableLiveData<>();

    /**
     * Keyed by file path, so separate items with one path share a count; values never drop below
     * zero.
     */
    private Map<String, Integer> selectionCounts = new HashMap<>();

    public void deselectPhoto(SlidePhotoActivity.PhotoItem photoItem) {
        if (photoItem != null) {
            // A photo that was never selected has no count, so the event changes nothing but still
            // reaches the grid observers as a refresh.
            mediaEvents.postValue(new PhotoEvent(PhotoEvent.TYPE_DESELECT, photoItem));
        }
    }

    public MutableLiveData<ArrayList<RhythmBean>> getSubmitLiveData() {
        return submitLiveData;
    }

    public MutableLiveData<PhotoEvent> getMediaEvents() {
        return mediaEvents;
    }

    /**
     * Inner class so its constructor can update selectionCounts. SELECT adds one and DESELECT
     * subtracts one without going below zero. Any other type empties every count and leaves the
     * photo's own count untouched.
     */
    public class PhotoEvent {
        static final int TYPE_SELECT = 17;
        static final int TYPE_DESELECT = 18;
        static final int TYPE_CLEAR = 19;

        int type = -1;
        SlidePhotoActivity.PhotoItem photo;

        public PhotoEvent(int type, SlidePhotoActivity.PhotoItem photo) {
            this.type = type;
            this.photo = photo;

            Integer count = 0;

            // A photo selected twice goes 0→1→2 and its badge reads 2; one deselect brings it back
            // to 1.
            if (type == TYPE_SELECT) {
                if (selectionCounts == null) return;
                if (photo == null) return;
                if (TextUtils.isEmpty(photo.path)) return;

                Integer current = selectionCounts.get(photo.path);
                if (current != null) {
                    count = current + 1;
                } else {
                    count = 1;
                }
            } else if (type == TYPE_DESELECT){
                if (selectionCounts == null) return;
                if (photo == null) return;
                if (TextUtils.isEmpty(photo.path)) return;

                Integer current = selectionCounts.get(photo.path);
                if (current == null) return;
                else {
                    count = current - 1;
                    if (count < 0) {
                        count = 0;
                    }
                }
            } else {
                selectionCounts.clear();
                return;
            }

            // Written to both the map and the item, so the grid's bind reads the new value from
            // the item on refresh.
            selectionCounts.put(photo.path, count);

            photo.selectionCount = count;
        }
    }

    public MutableLiveData<Map<String, List<SlidePhotoActivity.PhotoItem>>> getBucketsLiveData() {
        return bucketsLiveData;
    }

    public MutableLiveData<SlidePhotoActivity.PhotoItem> getSelectedLiveData() {
        return selectedLiveData;
    }

    /**
     * Two posts: one adds the photo to the selected strip, the other raises its count and
     * refreshes its grid cells. With postValue, several posts before the main thread runs deliver
     * only the last value to observers.
     */
    public void selectPhoto(SlidePhotoActivity.PhotoItem photoItem) {
        if (selectedLiveData != null) {
            selectedLiveData.postValue(photoItem);
        }

        if (mediaEvents != null && photoItem != null) {
            mediaEvents.postValue(new PhotoEvent(PhotoEvent.TYPE_SELECT, photoItem));
        }
    }

    public void submitSelection(ArrayList<RhythmBean> rhythmBeans) {
        // Null or empty lists are dropped, so pressing Done with nothing selected does nothing.
        if (rhythmBeans != null && rhythmBeans.size() > 0) {
            if (submitLiveData != null) {
                getSubmitLiveData().postValue(rhythmBeans);
            }
        }
    }
}

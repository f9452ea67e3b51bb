package org.nordavia.lib.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import org.nordavia.lib.service.DMImageMediaItem;

/**
 * The strip of chosen photos under a multi selector: each pick adds a thumbnail, a tap on one
 * takes it out again, and performChoose hands the chosen photos to the listener.
 */
public class DMPhotoChooseBarView extends ChooseBarView<DMImageMediaItem> {

    public interface OnChooseClickListener {
        void onChooseUris(List<Uri> uris);

        void onChooseItems(List<Uri> uris, List<DMImageMediaItem> items);

        void onItemCountChanged(DMImageMediaItem item);
    }

    private OnChooseClickListener listener;

    public DMPhotoChooseBarView(Context context, AttributeSet attrs) {
        // Opaque thumbnail background, seen until Glide has loaded the picture.
        super(context, attrs, 0xFFB0BEC5);
    }

    public void setOnChooseClickListener(OnChooseClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected String pathOf(DMImageMediaItem item) {
        return item.getPath();
    }

    @Override
    protected void onRemoved(DMImageMediaItem item) {
        // This fires only when a tap removes an item, never on addItem or clear.
        if (listener != null) {
            listener.onItemCountChanged(item);
        }
    }

    public void performChoose() {
        // Without a listener, no Uris are built at all.
        if (listener == null) {
            return;
        }
        // Both callbacks get the same Uri list. The items are copied, so later picks or removals
        // don't change the list the listener was handed.
        List<Uri> uris = chosenUris();
        listener.onChooseUris(uris);
        listener.onChooseItems(uris, new ArrayList<>(items));
    }

    public void dispose() {
        // Clears without calling the listener, so no removal callbacks fire here.
        clear();
        listener = null;
    }
}

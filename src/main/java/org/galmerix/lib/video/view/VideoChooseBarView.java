package org.galmerix.lib.video.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import org.galmerix.lib.video.service.BMVideoMediaItem;
import org.nordavia.lib.view.ChooseBarView;

/**
 * The strip of chosen videos under the multi video selector: each pick adds a thumbnail, a tap on
 * one takes it out again, and submit hands the chosen videos to the listener.
 */
public class VideoChooseBarView extends ChooseBarView<BMVideoMediaItem> {

    public interface OnChooseClickListener {
        void onItemCountChanged();

        void onChooseUris(List<Uri> uris);

        void onChooseItems(List<Uri> uris, List<BMVideoMediaItem> items);
    }

    private OnChooseClickListener listener;

    public VideoChooseBarView(Context context, AttributeSet attrs) {
        super(context, attrs, 0xFF37474F);
    }

    public void setOnChooseClickListener(OnChooseClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected String pathOf(BMVideoMediaItem item) {
        return item.getPath();
    }

    @Override
    protected void onRemoved(BMVideoMediaItem item) {
        if (listener != null) {
            listener.onItemCountChanged();
        }
    }

    /**
     * Without a listener nothing is reported. Both callbacks get the same uri list. The item list
     * is a copy, so later picks or removals leave it unchanged.
     */
    public void submit() {
        if (listener == null) {
            return;
        }
        List<Uri> uris = chosenUris();
        listener.onChooseUris(uris);
        listener.onChooseItems(uris, new ArrayList<>(items));
    }

    /**
     * Clears the strip before dropping the listener.
     */
    public void release() {
        clear();
        listener = null;
    }
}

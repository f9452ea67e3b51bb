package org.nordavia.lib.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.nordavia.lib.service.DMImageMediaItem;

/**
 * The strip of chosen photos under a multi selector: each pick adds a thumbnail, a tap on one
 * takes it out again, and performChoose hands the chosen photos to the listener.
 */
public class DMPhotoChooseBarView extends HorizontalScrollView {

    public interface OnChooseClickListener {
        void onChooseUris(List<Uri> uris);

        void onChooseItems(List<Uri> uris, List<DMImageMediaItem> items);

        void onItemCountChanged(DMImageMediaItem item);
    }

    private final LinearLayout strip;
    private final List<DMImageMediaItem> items = new ArrayList<>();
    private OnChooseClickListener listener;

    public DMPhotoChooseBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strip = new LinearLayout(context);
        addView(strip);
    }

    public void setOnChooseClickListener(OnChooseClickListener listener) {
        this.listener = listener;
    }

    public void addItem(DMImageMediaItem item) {
        items.add(item);
        int size = (int) (64 * getResources().getDisplayMetrics().density);
        ImageView thumb = new ImageView(getContext());
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumb.setBackgroundColor(0xFFB0BEC5);
        thumb.setPadding(2, 2, 2, 2);
        thumb.setOnClickListener(v -> {
            int index = strip.indexOfChild(v);
            strip.removeViewAt(index);
            DMImageMediaItem removed = items.remove(index);
            if (listener != null) {
                listener.onItemCountChanged(removed);
            }
        });
        strip.addView(thumb, new LinearLayout.LayoutParams(size, size));
        Glide.with(getContext()).load(item.getPath()).into(thumb);
    }

    public int getItemCount() {
        return items.size();
    }

    public void performChoose() {
        if (listener == null) {
            return;
        }
        List<Uri> uris = new ArrayList<>();
        for (DMImageMediaItem item : items) {
            uris.add(Uri.fromFile(new File(item.getPath())));
        }
        listener.onChooseUris(uris);
        listener.onChooseItems(uris, new ArrayList<>(items));
    }

    public void dispose() {
        items.clear();
        strip.removeAllViews();
        listener = null;
    }
}

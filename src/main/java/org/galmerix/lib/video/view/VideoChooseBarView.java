package org.galmerix.lib.video.view;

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

import org.galmerix.lib.video.service.BMVideoMediaItem;

/**
 * The strip of chosen videos under the multi video selector: each pick adds a thumbnail, a tap on
 * one takes it out again, and submit hands the chosen videos to the listener.
 */
public class VideoChooseBarView extends HorizontalScrollView {

    public interface OnChooseClickListener {
        void onItemCountChanged();

        void onChooseUris(List<Uri> uris);

        void onChooseItems(List<Uri> uris, List<BMVideoMediaItem> items);
    }

    private final LinearLayout strip;
    private final List<BMVideoMediaItem> items = new ArrayList<>();
    private OnChooseClickListener listener;

    public VideoChooseBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strip = new LinearLayout(context);
        addView(strip);
    }

    public void setOnChooseClickListener(OnChooseClickListener listener) {
        this.listener = listener;
    }

    public void addItem(BMVideoMediaItem item) {
        items.add(item);
        int size = (int) (64 * getResources().getDisplayMetrics().density);
        ImageView thumb = new ImageView(getContext());
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumb.setBackgroundColor(0xFF37474F);
        thumb.setPadding(2, 2, 2, 2);
        thumb.setOnClickListener(v -> {
            int index = strip.indexOfChild(v);
            strip.removeViewAt(index);
            items.remove(index);
            if (listener != null) {
                listener.onItemCountChanged();
            }
        });
        strip.addView(thumb, new LinearLayout.LayoutParams(size, size));
        Glide.with(getContext()).load(item.getPath()).into(thumb);
    }

    public int getItemCount() {
        return items.size();
    }

    public void submit() {
        if (listener == null) {
            return;
        }
        List<Uri> uris = new ArrayList<>();
        for (BMVideoMediaItem item : items) {
            uris.add(Uri.fromFile(new File(item.getPath())));
        }
        listener.onChooseUris(uris);
        listener.onChooseItems(uris, new ArrayList<>(items));
    }

    public void release() {
        items.clear();
        strip.removeAllViews();
        listener = null;
    }
}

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

/**
 * The strip of chosen items under a multi selector: each pick adds a thumbnail and a tap on one
 * takes it out again.
 */
public abstract class ChooseBarView<T> extends HorizontalScrollView {

    private final LinearLayout strip;
    private final int thumbColor;
    /**
     * The items and the strip's children stay in the same order. Child i is the thumbnail of item
     * i, and the tap handler relies on this.
     */
    protected final List<T> items = new ArrayList<>();

    protected ChooseBarView(Context context, AttributeSet attrs, int thumbColor) {
        super(context, attrs);
        this.thumbColor = thumbColor;
        strip = new LinearLayout(context);
        addView(strip);
    }

    protected abstract String pathOf(T item);

    /** Called after a tap took the item out of the strip. */
    protected abstract void onRemoved(T item);

    public void addItem(T item) {
        items.add(item);
        // Thumbnails are 64 dp square in px, truncated. At density 3 that is 192.
        int size = (int) (64 * getResources().getDisplayMetrics().density);
        ImageView thumb = new ImageView(getContext());
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumb.setBackgroundColor(thumbColor);
        // This padding is in raw px, not dp.
        thumb.setPadding(2, 2, 2, 2);
        thumb.setOnClickListener(v -> {
            // The index is looked up at tap time, not captured when the item is added. Earlier
            // removals shift the positions.
            int index = strip.indexOfChild(v);
            strip.removeViewAt(index);
            // remove(int) returns the removed item. With a duplicate item, the one at the tapped
            // position is the one that goes.
            onRemoved(items.remove(index));
        });
        strip.addView(thumb, new LinearLayout.LayoutParams(size, size));
        Glide.with(getContext()).load(pathOf(item)).into(thumb);
    }

    public int getItemCount() {
        return items.size();
    }

    /** The chosen items' files as Uris, in the order they were picked. */
    protected List<Uri> chosenUris() {
        List<Uri> uris = new ArrayList<>();
        for (T item : items) {
            uris.add(Uri.fromFile(new File(pathOf(item))));
        }
        return uris;
    }

    protected void clear() {
        // Clearing calls onRemoved for nothing; only a tap does.
        items.clear();
        strip.removeAllViews();
    }
}

/*
 * Shows each text StickerInfo as a row with the sticker's bitmap, loaded by Glide, and an
 * MVRangeSeekBar holding its time range. Dragging the bar writes min and max back into that
 * StickerInfo on each change and on release, so the caller's list carries the edited ranges with
 * no extra callback.
 */
package com.prirara.video.music.beat.rhythm.view.sticker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenrarel.libmusicbeat.R;

import java.util.List;

/**
 * Same as the image adapter, but uses the text item layout.
 */
public class TextStickerAdapter extends RecyclerView.Adapter<TextStickerAdapter.ImageViewHolder> {

    private Context context;
    private List<StickerInfo> items;

    public TextStickerAdapter(Context context, List<StickerInfo> items) {
        this.context = context;
        this.items = items;
    }


    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        final StickerInfo info = items.get(position);
        // info.sticker must be set before binding, since its bitmap is what the row shows, even
        // for text.
        Glide.with(context).load(info.sticker.getBitmap()).into(holder.icon);

        holder.seekBar.setRange(info.rangeStart, info.rangeEnd);

        // Replaced on each bind, so a recycled row writes only to the entry it now shows;
        // onRangeReset leaves the stored range as it was.
        holder.seekBar.setRangeStateChangeListener(new MVRangeSeekBar.RangeStateChangeListener() {
            @Override
            public void onRangeReset(float min, float max) {

            }

            @Override
            public void onRangeReleased(float min, float max) {
                info.rangeStart = min;
                info.rangeEnd = max;
            }

            @Override
            public void onRangeChanged(float min, float max) {
                info.rangeStart = min;
                info.rangeEnd = max;
            }
        });
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_sticker_txt_item_mv, parent, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Redraws all rows after the shared list changes, since the adapter reads that list directly.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        MVRangeSeekBar seekBar;
        public ImageViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.sticker_icon);
            seekBar = itemView.findViewById(R.id.seek_bar);
        }
    }
}

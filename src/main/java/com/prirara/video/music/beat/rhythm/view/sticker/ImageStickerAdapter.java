/*
 * Binds a list of StickerInfo entries to RecyclerView rows, each showing the sticker's bitmap
 * through Glide and an MVRangeSeekBar for its time range. The seek bar writes its min and max
 * straight back into the StickerInfo object, so the list passed to the constructor is edited in
 * place and callers read the new ranges from it.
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

public class ImageStickerAdapter extends RecyclerView.Adapter<ImageStickerAdapter.ImageViewHolder> {

    private Context context;
    private List<StickerInfo> items;

    public ImageStickerAdapter(Context context, List<StickerInfo> items) {
        this.context = context;
        this.items = items;
    }


    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        final StickerInfo info = items.get(position);
        // The placed sticker's own bitmap is shown.
        Glide.with(context).load(info.sticker.getBitmap()).into(holder.icon);

        // The bar starts from the stored range, which is 0 to 1 for a new StickerInfo.
        holder.seekBar.setRange(info.rangeStart, info.rangeEnd);

        // A fresh listener is set on every bind because recycled holders move between positions;
        // each one captures only the entry of the position now shown.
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
        return new ImageViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_sticker_img_item_mv, parent, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Rebinds every row; the adapter keeps no copy of the list, so changes made to it by the
     * caller show after this call.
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

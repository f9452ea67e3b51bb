/*
 * Shows the stickers of one StickerGroup in a RecyclerView. Each position is bound to the group's
 * sticker at that index, and its image is decoded from assets or from a file according to the
 * sticker's type. Clicks report the sticker and its position. The group is fixed at construction,
 * but its sticker list is read at the moment of use, so counts and bindings follow the list as it
 * is then.
 */
package com.prirara.video.music.beat.rhythm.view.sticker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrarel.libmusicbeat.R;

import org.nordavia.lib.bitmap.BitmapUtil;

class StickerItemAdapter extends RecyclerView.Adapter<StickerItemAdapter.StickerViewHolder> {
    /**
     * May be null, in which case the adapter shows no items.
     */
    private StickerGroup group;
    StickerItemAdapter(StickerGroup group) {
        this.group = group;
    }

    class StickerViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;

        StickerViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.video_sticker_icon);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // Empty groups, stale positions past the list end and the no-position value of a
                    // holder whose data is changing are ignored rather than thrown on.
                    if (group == null || group.getStickers() == null || group.getStickers().size() <= 0) {
                        return;
                    }
                    if (position < 0 || position >= group.getStickers().size()) {
                        return;
                    }
                    if (listener != null) {
                        Sticker sticker = group.getStickers().get(position);
                        listener.onStickerClick(sticker, position);
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(StickerViewHolder holder, int position) {
        // Empty groups and positions beyond the list leave the holder unbound.
        if (group == null || group.getStickers() == null || group.getStickers().size() <= 0) {
            return;
        }
        if (position >= group.getStickers().size()) {
            return;
        }
        Sticker sticker = group.getStickers().get(position);
        Bitmap bitmap = null;
        // The image is decoded again at every bind; nothing is cached here.
        if (sticker.getType() == StickerBase.ResourceSource.ASSERT) {
            bitmap = BitmapUtil.decodeAsset(holder.itemView.getContext().getResources(), sticker.getPath());
            if (bitmap != null && !bitmap.isRecycled()) {
                holder.iconView.setImageBitmap(bitmap);
            } else {
                holder.iconView.setImageBitmap(null);
            }
        } else if (sticker.getType() == StickerBase.ResourceSource.ONLINE)  {
            // decodeFile returns null for a missing or unreadable file, which clears the icon
            // below.
            try {
                bitmap = BitmapFactory.decodeFile(sticker.getPath());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bitmap != null && !bitmap.isRecycled()) {
                holder.iconView.setImageBitmap(bitmap);
            } else {
                holder.iconView.setImageBitmap(null);
            }
        }
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.view_video_sticker_item, parent, false);
        return  new StickerViewHolder(view);
    }

    /**
     * Clicks hand over the sticker typed as StickerBase.
     */
    interface OnStickerClickListener {
        void onStickerClick(StickerBase sticker, int position);
    }

    public void setOnStickerClickListener(OnStickerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (group != null) {
            return group.getStickerCount();
        }
        return 0;
    }

    /**
     * While this is null, clicks are ignored.
     */
    private OnStickerClickListener listener;
}

/*
 * Shows one tab per StickerGroup in a RecyclerView, drawing each group's icon and an indicator on
 * the selected tab. The groups are copied from a StickerRepository into a local list at
 * construction and again in updateGroups. updateGroups does not notify, so the view only changes
 * after refresh or another notify call. A click first reports the index to the
 * OnGroupSelectedListener and then moves the indicator.
 */
package com.prirara.video.music.beat.rhythm.view.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrarel.libmusicbeat.R;

import java.util.ArrayList;
import java.util.List;

import org.nordavia.lib.bitmap.BitmapUtil;

class StickerGroupAdapter extends RecyclerView.Adapter<StickerGroupAdapter.GroupViewHolder> {
    class GroupViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private View indicatorView;
        GroupViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.video_sticker_group_icon);
            indicatorView = itemView.findViewById(R.id.video_sticker_indicator);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position is read at click time, so it follows the current adapter position
                    // of a reused holder; a holder whose data is changing has none.
                    int index = getAdapterPosition();
                    if (index < 0) {
                        return;
                    }
                    if (groupListener != null) {
                        groupListener.onGroupSelected(index);
                    }
                    // The listener is told first; only then is the indicator redrawn on the
                    // clicked row.
                    setSelectedPosition(index);
                }
            });
        }
    }

    public interface OnGroupSelectedListener {
       void onGroupSelected(int index);
    }

    private OnGroupSelectedListener groupListener;

    private StickerRepository repository;
    private List<StickerGroup> groups = new ArrayList<>();
    /**
     * Starts at 0, so the first group is highlighted before any click. setSelectedPosition skips
     * the old row when this is -1.
     */
    private int selectedPosition  = 0;
    StickerGroupAdapter(Context context, StickerRepository repository) {
        // With a null context the repository stays null and the list stays empty, so getItemCount
        // returns 0.
        if (context == null) {
            return;
        }
        this.repository = repository;
        if (repository != null && repository.getGroups() != null) {
            // Copies the group references, so groups the repository gains later stay hidden until
            // updateGroups runs.
            this.groups.addAll(repository.getGroups());
        }
    }

    /**
     * Rebinds both the old row and the new row. For example, moving from 0 to 3 notifies row 0 and
     * then row 3.
     */
    void setSelectedPosition(int index) {
        if (selectedPosition != -1) {
            notifyItemChanged(selectedPosition);
        }
        selectedPosition = index;
        notifyItemChanged(selectedPosition);
    }

    @Override
    public void onBindViewHolder(GroupViewHolder holder, int position) {
        if (groups == null) {
            return;
        }
        // Reset first, because a reused holder may still show the indicator from another row.
        holder.indicatorView.setVisibility(View.GONE);
        if (position == selectedPosition) {
            holder.indicatorView.setVisibility(View.VISIBLE);
        }
        StickerGroup group = groups.get(position);
        // Groups without stickers show no icon, rather than the one a reused holder had.
        if (group == null || group.getStickers() == null || group.getStickers().size() <= 0) {
            holder.iconView.setImageBitmap(null);
            return;
        }
        // The decoder is chosen by the first sticker's type. The group's icon.png path is
        // preferred, and the first sticker's own file is used when there is none.
        Sticker firstSticker = group.getStickers().get(0);
        Bitmap bitmap = null;
        if (firstSticker.getType() == StickerBase.ResourceSource.ASSERT) {
            if (group.getIconPath()!= null) {
                bitmap = BitmapUtil.decodeAsset(holder.itemView.getContext().getResources(), group.getIconPath());
            } else {
                bitmap = BitmapUtil.decodeAsset(holder.itemView.getContext().getResources(), firstSticker.getPath());
            }
            if (bitmap != null && !bitmap.isRecycled()) {
                holder.iconView.setImageBitmap(bitmap);
            } else {
                holder.iconView.setImageBitmap(null);
            }
        } else if (firstSticker.getType() == StickerBase.ResourceSource.ONLINE)  {
            // decodeFile returns null for an unreadable file; the catch covers anything thrown,
            // and a null bitmap clears the icon.
            try {
                String path = group.getIconPath() != null ? group.getIconPath() : firstSticker.getPath();
                bitmap = BitmapFactory.decodeFile(path);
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
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.view_video_sticker_group_item, parent, false);
        return  new GroupViewHolder(view);
    }

    public void setOnGroupSelectedListener(OnGroupSelectedListener listener) {
        this.groupListener = listener;
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    interface StickerItemClickListener {
        void onItemClick(StickerBase sticker, int position);
    }

    /**
     * Replaces the contents of the local list in place, but only when the repository has a group
     * list; no notify call is made.
     */
    void updateGroups(StickerRepository repository) {
        this.repository = repository;
        if (groups != null && repository != null && repository.getGroups() != null) {
            groups.clear();
            groups.addAll(repository.getGroups());
        }
    }
}

/*
 * Binds one bucket's photos into a grid of thumbnails, each with a badge showing how many times
 * that photo is in the selection. Tapping a cell hands its PhotoItem to the listener. Binding
 * records a tag made of the page tag and the position on the item, so later selection events can
 * find and refresh exactly that cell.
 */
package com.prirara.video.music.beat.slidephoto;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prirara.video.music.beat.R;

import java.util.List;

import org.nordavia.lib.util.ScreenUtils;

public class PhotoPageAdapter extends RecyclerView.Adapter<PhotoPageAdapter.PhotoViewHolder> {

    private List<SlidePhotoActivity.PhotoItem> photos;
    private OnPhotoClickListener listener;
    private LifecycleRecylerView recyclerView;

    PhotoPageAdapter(List<SlidePhotoActivity.PhotoItem> photos,
                     OnPhotoClickListener listener,
                     LifecycleRecylerView recyclerView) {
        this.photos = photos;
        this.listener = listener;
        this.recyclerView = recyclerView;
    }

    public interface OnPhotoClickListener {
        void onPhotoClick(SlidePhotoActivity.PhotoItem photo);
    }

    class PhotoViewHolder extends RecyclerView.ViewHolder {

        ImageView thumb;
        TextView countBadge;

        PhotoViewHolder(View itemView) {
            super(itemView);
            this.thumb = itemView.findViewById(R.id.thumb);
            this.countBadge = itemView.findViewById(R.id.count_badge);
            itemView.setOnClickListener(this::onItemClicked);
        }

        private void onItemClicked(View view) {
            // getAdapterPosition can be NO_POSITION (-1) while the adapter has pending changes,
            // and the range check below rejects it instead of reporting a wrong item.
            int position = getAdapterPosition();

            if (photos != null && listener != null && position >= 0 && position < photos.size()) {
                listener.onPhotoClick(photos.get(position));
            }
        }
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        SlidePhotoActivity.PhotoItem photoItem = photos.get(position);

        // A single override size is used for both width and height: a quarter of the screen width,
        // matching the 4-column grid, so a 1080 px wide screen gives 270×270.
        RequestOptions options = new RequestOptions()
                .override(ScreenUtils.getScreenWidth(holder.itemView.getContext()) / 4);

        Glide.with(holder.itemView.getContext()).load(photoItem.getPath())
                .apply(options)
                .into(holder.thumb);

        try {
            // remember which page and position shows this photo so selection changes can refresh it
            if (recyclerView != null) {
                // The same PhotoItem object sits in "All" and in its own bucket, so it gathers one
                // tag per page, e.g. "All__0" and "Camera__3"; addTag drops repeats when a cell is
                // rebound.
                photoItem.addTag(recyclerView.getTag() + "__" + position);
            }
        }catch (Exception ignore) {
            ignore.printStackTrace();
        }

        // selectionCount is written by the view model's PhotoEvent; zero hides the badge, and 2
        // shows "2".
        if (photoItem.selectionCount > 0) {
            holder.countBadge.setVisibility(View.VISIBLE);
            holder.countBadge.setText("" + photoItem.selectionCount);
        } else {
            holder.countBadge.setVisibility(View.GONE);
        }
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.itm_slide_photo, parent, false);
        return new PhotoViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return photos != null ? photos.size() : 0;
    }
}

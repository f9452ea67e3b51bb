/*
 * Shows one album as a square-thumbnail grid. The setters must run before onCreateView, which
 * reads the column count, offsets and host once. The inner GridAdapter reads the fragment's items
 * field directly, so setItems and reset take effect at the next notify or layout. The thumbnail
 * size travels in the arguments bundle, while the other settings are plain fields.
 */
package org.nordavia.lib.sysphotoselector;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.nordavia.lib.service.DMImageMediaItem;

/**
 * A grid of one album's photos with square thumbnails; a tap reports the photo to the callback.
 */
public class PhotoPreviewFragment extends Fragment {

    public interface PreviewCallback {
        void onPhotoClick(DMImageMediaItem item, View view);
    }

    /**
     * Arguments key for the thumbnail height in pixels.
     */
    private static final String THUMB_SIZE = "thumb_size";

    /**
     * Applied as the grid's left and top padding only.
     */
    private int offsetX;
    private int offsetY;
    private int columnCount = 4;
    /**
     * Context for the grid, the thumbnails and Glide; falls back to the activity when not set.
     */
    private Context host;
    private PreviewCallback callback;
    private List<DMImageMediaItem> items = new ArrayList<>();
    /**
     * Created with the fragment and bound to its items field, so replacing the list needs no new
     * adapter.
     */
    private final GridAdapter adapter = new GridAdapter();

    public static PhotoPreviewFragment newInstance(int thumbSize) {
        PhotoPreviewFragment fragment = new PhotoPreviewFragment();
        Bundle args = new Bundle();
        args.putInt(THUMB_SIZE, thumbSize);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOffset(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public void setPreviewCallback(PreviewCallback callback) {
        this.callback = callback;
    }

    public void setHost(Context host) {
        this.host = host;
    }

    /** Shows these photos; reload redraws a grid that is already on screen. */
    public void setItems(List<DMImageMediaItem> items, boolean reload) {
        // Null becomes an empty list so getCount and the click check never see null.
        this.items = items != null ? items : new ArrayList<>();
        if (reload) {
            adapter.notifyDataSetChanged();
        }
    }

    /** Lets go of the photos and the callback. */
    public void reset() {
        // Notifies so a grid on screen empties at once; with no callback, later taps are ignored.
        items = new ArrayList<>();
        callback = null;
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (host == null) {
            host = getActivity();
        }
        GridView grid = new GridView(host);
        grid.setNumColumns(columnCount);
        grid.setHorizontalSpacing(2);
        grid.setVerticalSpacing(2);
        grid.setPadding(offsetX, offsetY, 0, 0);
        grid.setBackgroundColor(Color.WHITE);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            // Checks the position against the current list, which may have changed since the grid
            // laid out.
            if (callback != null && position < items.size()) {
                callback.onPhotoClick(items.get(position), view);
            }
        });
        return grid;
    }

    private class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views are ImageViews from this adapter and keep the size set when they were
            // made.
            ImageView thumb = (ImageView) convertView;
            if (thumb == null) {
                // Without arguments the size is 0 and rows get no height. Width comes from the
                // column, so the thumbnail is square when size equals the column width.
                int size = getArguments() != null ? getArguments().getInt(THUMB_SIZE) : 0;
                thumb = new ImageView(host);
                thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // This grey shows until Glide delivers the image.
                thumb.setBackgroundColor(0xFFB0BEC5);
                thumb.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
            }
            // Glide cancels a recycled view's earlier request before loading this position's path.
            Glide.with(host).load(items.get(position).getPath()).into(thumb);
            return thumb;
        }
    }
}

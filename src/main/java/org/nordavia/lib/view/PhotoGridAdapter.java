package org.nordavia.lib.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.nordavia.lib.service.DMImageMediaItem;
import org.nordavia.lib.service.MediaLoadResult;

/**
 * The album list: one row per album, its first photo as cover and "name (count)" beside it. An
 * item is the album's photo list.
 */
public class PhotoGridAdapter extends BaseAdapter {

    private final Context context;
    private ListView listView;
    private List<List<DMImageMediaItem>> albums = new ArrayList<>();

    public PhotoGridAdapter(Context context) {
        this.context = context;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setData(MediaLoadResult result, List<List<DMImageMediaItem>> albums) {
        this.albums = albums != null ? albums : new ArrayList<>();
        notifyDataSetChanged();
    }

    public String getAlbumName(int position) {
        List<DMImageMediaItem> album = albums.get(position);
        return album.isEmpty() ? "" : album.get(0).getBucketName();
    }

    public void dispose() {
        albums = new ArrayList<>();
        if (listView != null && listView.getAdapter() == this) {
            listView.setAdapter(null);
        }
        listView = null;
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            int size = (int) (64 * context.getResources().getDisplayMetrics().density);
            row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            ImageView cover = new ImageView(context);
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cover.setBackgroundColor(0xFFB0BEC5);
            row.addView(cover, new LinearLayout.LayoutParams(size, size));
            TextView name = new TextView(context);
            name.setPadding(size / 4, 0, 0, 0);
            row.addView(name);
        }
        List<DMImageMediaItem> album = albums.get(position);
        ((TextView) row.getChildAt(1)).setText(getAlbumName(position) + " (" + album.size() + ")");
        if (!album.isEmpty()) {
            Glide.with(context).load(album.get(0).getPath()).into((ImageView) row.getChildAt(0));
        }
        return row;
    }
}

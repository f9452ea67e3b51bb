/*
 * Base adapter for a ListView of albums, where each album is a list of items and each item is one
 * row. A subclass supplies nameOf and pathOf and hands the albums in through setAlbums, which
 * refreshes the list. getView builds each row in code, with the first item's picture loaded by
 * Glide beside "name (count)". setListView records the list so that clear can drop the albums and
 * unhook this adapter from it.
 */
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

/**
 * An album list: one row per album, its first item's picture as cover and "name (count)" beside
 * it. An item is the album's list.
 */
public abstract class AlbumListAdapter<T> extends BaseAdapter {

    private final Context context;
    private final int coverColor;
    private ListView listView;
    private List<List<T>> albums = new ArrayList<>();

    protected AlbumListAdapter(Context context, int coverColor) {
        this.context = context;
        this.coverColor = coverColor;
    }

    protected abstract String nameOf(T item);

    protected abstract String pathOf(T item);

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    protected void setAlbums(List<List<T>> albums) {
        // A null list becomes an empty one, so getCount and getView never see null.
        this.albums = albums != null ? albums : new ArrayList<>();
        notifyDataSetChanged();
    }

    public String getAlbumName(int position) {
        List<T> album = albums.get(position);
        // An empty album has no first item to name, so it shows the empty string.
        return album.isEmpty() ? "" : nameOf(album.get(0));
    }

    protected void clear() {
        albums = new ArrayList<>();
        // Detaches only while this adapter is still the list's adapter, so a different adapter set
        // on the same list is left alone.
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
        // A reused row was built below, with child 0 as the cover and child 1 as the name; the
        // casts further down rely on that order.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            // 64 dp in pixels, truncated. At density 2 the cover is 128 px square and the name's
            // left padding is 32 px.
            int size = (int) (64 * context.getResources().getDisplayMetrics().density);
            row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            ImageView cover = new ImageView(context);
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cover.setBackgroundColor(coverColor);
            row.addView(cover, new LinearLayout.LayoutParams(size, size));
            TextView name = new TextView(context);
            name.setPadding(size / 4, 0, 0, 0);
            row.addView(name);
        }
        List<T> album = albums.get(position);
        ((TextView) row.getChildAt(1)).setText(getAlbumName(position) + " (" + album.size() + ")");
        // An empty album has nothing to load, so the cover keeps its background colour.
        if (!album.isEmpty()) {
            Glide.with(context).load(pathOf(album.get(0))).into((ImageView) row.getChildAt(0));
        }
        return row;
    }
}

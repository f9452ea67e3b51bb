package org.galmerix.lib.video.view;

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

import org.galmerix.lib.video.service.BMVideoMediaItem;
import org.galmerix.lib.video.service.VideoScanResult;

/**
 * The video folder list: one row per folder, its first video's frame as cover and
 * "name (count)" beside it. An item is the folder's video list.
 */
public class VideoAlbumAdapter extends BaseAdapter {

    private final Context context;
    private ListView listView;
    private List<List<BMVideoMediaItem>> folders = new ArrayList<>();

    public VideoAlbumAdapter(Context context) {
        this.context = context;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setScanResult(VideoScanResult result) {
        folders = result != null ? result.getFolders() : new ArrayList<>();
        notifyDataSetChanged();
    }

    public String getAlbumName(int position) {
        List<BMVideoMediaItem> folder = folders.get(position);
        return folder.isEmpty() ? "" : folder.get(0).getFolderName();
    }

    public void release() {
        folders = new ArrayList<>();
        if (listView != null && listView.getAdapter() == this) {
            listView.setAdapter(null);
        }
        listView = null;
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Object getItem(int position) {
        return folders.get(position);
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
            cover.setBackgroundColor(0xFF37474F);
            row.addView(cover, new LinearLayout.LayoutParams(size, size));
            TextView name = new TextView(context);
            name.setPadding(size / 4, 0, 0, 0);
            row.addView(name);
        }
        List<BMVideoMediaItem> folder = folders.get(position);
        ((TextView) row.getChildAt(1)).setText(getAlbumName(position) + " (" + folder.size() + ")");
        if (!folder.isEmpty()) {
            Glide.with(context).load(folder.get(0).getPath()).into((ImageView) row.getChildAt(0));
        }
        return row;
    }
}

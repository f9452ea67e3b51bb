/*
 * Turns a list of photo groups into pager pages. Each page fragment is built in getItem with four
 * columns and quarter-screen thumbnails. A tap in any page is forwarded through the adapter's
 * current listener, so dispose silences pages already built.
 */
package org.nordavia.lib.sysphotoselector;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.nordavia.lib.service.DMImageMediaItem;
import org.nordavia.lib.util.ScreenUtils;

/**
 * One page per album, each a PhotoPreviewFragment grid titled with the album's name.
 */
public class PhotoPagerAdapter extends FragmentStatePagerAdapter {

    public interface PhotoPagerListener {
        void onCancel();

        void onItemClick(DMImageMediaItem item, View view);
    }

    private final Context context;
    private List<List<DMImageMediaItem>> imageGroups = new ArrayList<>();
    private PhotoPagerListener listener;

    public PhotoPagerAdapter(FragmentManager fragmentManager, Context context) {
        // Only the page on screen is resumed; neighbouring pages stay started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
    }

    public void setImageGroups(List<List<DMImageMediaItem>> imageGroups) {
        // Null becomes an empty list, giving zero pages rather than a NullPointerException in
        // getCount.
        this.imageGroups = imageGroups != null ? imageGroups : new ArrayList<>();
        notifyDataSetChanged();
    }

    /** 2 picks a single photo; a tap reports its photo at once in every mode. */
    public void setMode(int mode) {
    }

    public void setOnItemClickListener(PhotoPagerListener listener) {
        this.listener = listener;
    }

    /**
     * Clicks in existing pages reach no one afterwards, because the page callbacks read listener
     * at click time.
     */
    public void dispose() {
        imageGroups = new ArrayList<>();
        listener = null;
    }

    @Override
    public Fragment getItem(int position) {
        // A quarter of the screen width per thumbnail fills four columns, e.g. 270 px on a 1080 px
        // screen.
        PhotoPreviewFragment fragment = PhotoPreviewFragment.newInstance(ScreenUtils.getScreenWidth(context) / 4);
        fragment.setColumnCount(4);
        // reload is false because the fragment's grid does not exist yet; it reads the items when
        // its view is created.
        fragment.setItems(imageGroups.get(position), false);
        fragment.setPreviewCallback((item, view) -> {
            if (listener != null) {
                listener.onItemClick(item, view);
            }
        });
        return fragment;
    }

    @Override
    public int getCount() {
        return imageGroups.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        List<DMImageMediaItem> group = imageGroups.get(position);
        // A page's title is its first photo's bucket name; an empty group gets an empty title.
        return group.isEmpty() ? "" : group.get(0).getBucketName();
    }
}

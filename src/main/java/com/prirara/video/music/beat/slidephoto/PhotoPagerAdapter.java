/*
 * Supplies the tabbed pages of the picker: one page per bucket name, each a fresh
 * LifecycleRecylerView holding a 4-column PhotoPageAdapter over that bucket's list. Page titles
 * are a sorted snapshot of the map's keys taken in the constructor, so the page count and order
 * stay fixed for this adapter. Each page's tag is its bucket title, which ties photo tags back to
 * the page.
 */
package com.prirara.video.music.beat.slidephoto;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.nordavia.lib.util.ScreenUtils;

public class PhotoPagerAdapter extends PagerAdapter {

    private PhotoPageAdapter.OnPhotoClickListener listener;
    private Map<String, List<SlidePhotoActivity.PhotoItem>> photosByBucket;
    private List<String> pageTitles = new ArrayList<>();

    public PhotoPagerAdapter(Map<String, List<SlidePhotoActivity.PhotoItem>> photosByBucket,
                             PhotoPageAdapter.OnPhotoClickListener listener) {
        this.photosByBucket = photosByBucket;
        this.listener = listener;

        if (this.photosByBucket != null) {
            try {
                // The sort puts "All" first and the rest in case-sensitive String order, e.g.
                // {"Screenshots", "All", "Camera"} becomes All, Camera, Screenshots.
                pageTitles.addAll(this.photosByBucket.keySet());
                Collections.sort(pageTitles, (o1, o2) -> {
                    if (TextUtils.isEmpty(o1) || TextUtils.isEmpty(o2)) {
                        return -1;
                    }

                    String str = "All";
                    if (o1.equalsIgnoreCase(str)) {
                        return -1;
                    }

                    if (o2.equalsIgnoreCase(str)) {
                        return 1;
                    }

                    return o1.compareTo(o2);
                });
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the page from the pager fires the fragment's hierarchy listener, which marks
        // the view destroyed and so detaches its event observer.
        if (object instanceof RecyclerView) {
            RecyclerView itemRecyclerView = ((RecyclerView) object);
            if (itemRecyclerView.getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) itemRecyclerView.getParent();
                parent.removeView(itemRecyclerView);
            }
        }
    }

    @Override
    public int getCount() {
        return pageTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position >= 0 && position < pageTitles.size()) {
            return pageTitles.get(position);
        }
        return super.getPageTitle(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The returned view itself is the page key, since isViewFromObject compares by identity.
        LifecycleRecylerView recyclerView = new LifecycleRecylerView(container.getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(container.getContext(), 4, GridLayoutManager.VERTICAL, false));
        recyclerView.setPadding(0, 0, 0, ScreenUtils.dip2px(container.getContext(), 175.0F));

        // An out-of-range position still yields an empty page with no adapter or tag, so the pager
        // always gets a view.
        if (photosByBucket != null && position >= 0 && position < pageTitles.size()) {
            String bucketTitle = pageTitles.get(position);
            PhotoPageAdapter adapter = new PhotoPageAdapter(photosByBucket.get(bucketTitle),
                    listener, recyclerView);
            recyclerView.setAdapter(adapter);
            // The bucket title used as tag is the prefix PhotoPageAdapter writes into each photo's
            // tags and the fragment matches on selection events.
            recyclerView.setTag(bucketTitle);
        }

        container.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return recyclerView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}

/*
 * Shows the photo grid as one tab per bucket once the view model's buckets arrive, and turns grid
 * taps into selections. Each page view added to the ViewPager gets its own lifecycle and
 * subscribes to the view model's photo events. An event refreshes only the cells whose stored tags
 * name that page, and the subscription ends when the pager removes the page. Pages are built only
 * from the first non-empty bucket map; later posts are ignored.
 */
package com.prirara.video.music.beat.slidephoto;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prirara.video.music.beat.R;

import java.util.List;
import java.util.Map;

public class SlidePhotosFragment extends Fragment {

    private View rootView;
    private TabLayout tabLayout;
    private SlidePhotoViewModel viewModel;

    /**
     * Both the selected strip and the grid badges update from this one call.
     */
    private void onPhotoSelected(SlidePhotoActivity.PhotoItem photoItem) {
        if (viewModel != null) {
            viewModel.selectPhoto(photoItem);
        }
    }

    private void showPages(Map<String, List<SlidePhotoActivity.PhotoItem>> photos) {
        // tabLayout doubles as the built-once flag, since it is assigned only when pages are
        // built.
        if (tabLayout != null) return;
        if (rootView != null) {
            if (photos != null && photos.size() > 0) {
                tabLayout = rootView.findViewById(R.id.tab_layout);
                ViewPager viewPager = rootView.findViewById(R.id.view_pager);
                // Three pages on each side stay attached, each keeping its own event subscription;
                // pages farther away are removed and unsubscribed.
                viewPager.setOffscreenPageLimit(3);
                viewPager.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                    @Override
                    public void onChildViewAdded(View parent, View child) {
                        if (child instanceof LifecycleRecylerView) {
                            LifecycleRecylerView recyclerView = ((LifecycleRecylerView) child);
                            // markStarted must come before observe, because an observer bound to
                            // an INITIALIZED owner receives no events.
                            recyclerView.markStarted();

                            if (viewModel != null) {
                                // The page view is the LifecycleOwner, so the subscription lasts
                                // exactly as long as the page is attached to the pager.
                                viewModel.getMediaEvents().observe(recyclerView, event -> {
                                    if (event != null) {
                                        // A clear event carries no tags to match, so every
                                        // attached page redraws fully.
                                        if (event.type == SlidePhotoViewModel.PhotoEvent.TYPE_CLEAR) {
                                            RecyclerView.Adapter adapter = recyclerView.getAdapter();
                                            if (adapter != null) {
                                                adapter.notifyDataSetChanged();
                                            }
                                        } else {
                                            if (event.photo != null && event.photo.getTags() != null) {
                                                // tags have the form "<page tag>__<position>"
                                                for (String tag : event.photo.getTags()) {
                                                    if (!TextUtils.isEmpty(tag)) {
                                                        // The tag "Camera__3" splits into "Camera" and "3",
                                                        // so only the page tagged "Camera" redraws item 3; a
                                                        // tag without a position part redraws the whole
                                                        // page.
                                                        String[] parts = tag.split("__");
                                                        if (parts.length > 0) {
                                                            String pageTag = parts[0];
                                                            // child.getTag() always returns a String from
                                                            // LifecycleRecylerView, so the cast holds even for
                                                            // an untagged page.
                                                            if (TextUtils.equals((String) child.getTag(), pageTag)) {
                                                                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                                                                if (adapter != null) {
                                                                    if (parts.length <= 1) {
                                                                        adapter.notifyDataSetChanged();
                                                                    } else {
                                                                        int position = -1;
                                                                        try {
                                                                            // A non-numeric position part leaves position at -1
                                                                            // and falls back to a full redraw.
                                                                            position = Integer.valueOf(parts[1]);
                                                                        } catch (Exception e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                        if (position >= 0) {
                                                                            adapter.notifyItemChanged(position);
                                                                        } else {
                                                                            adapter.notifyDataSetChanged();
                                                                        }
                                                                    }
                                                                } else {
                                                                    // A matching page without an adapter stops scanning
                                                                    // the remaining tags.
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onChildViewRemoved(View parent, View child) {
                        // Marking the page destroyed makes LiveData drop its observer, so removed
                        // pages stop handling events.
                        if (child instanceof LifecycleRecylerView) {
                            ((LifecycleRecylerView) child).markDestroyed();
                        }
                    }
                });

                // Grid taps route to onPhotoSelected; setupWithViewPager then builds one tab per
                // page title.
                viewPager.setAdapter(new PhotoPagerAdapter(photos, this::onPhotoSelected));
                tabLayout.setupWithViewPager(viewPager);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.rhythm_photo_pages, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FragmentActivity activity = getActivity();
        if (activity == null) return;

        // The owner is the activity, so the view model and the bucket observer outlive this
        // fragment's view; a bucket map posted before this point is still delivered as the latest
        // value.
        viewModel = new ViewModelProvider(getActivity()).get(SlidePhotoViewModel.class);
        viewModel.getBucketsLiveData().observe(getActivity(), this::showPages);
    }
}

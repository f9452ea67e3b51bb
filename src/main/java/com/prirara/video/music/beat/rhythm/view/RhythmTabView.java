/*
 * Two-page editor panel: a ViewPager shows a ratio fragment and a background fragment, with two
 * tab views, proportion and background, for switching between them. Tab selection is kept in step
 * with the page from both directions. Tapping a tab moves the pager, and swiping the pager updates
 * the tabs in onPageSelected. The two fragments are created once and kept in fields so callers can
 * attach their listeners through this view.
 */
package com.prirara.video.music.beat.rhythm.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenrarel.libmusicbeat.binding.EditLayoutBinding;
import com.prirara.video.music.beat.fragment.BackgroundFragment;
import com.prirara.video.music.beat.fragment.RatioFragment;

import java.util.ArrayList;

public class RhythmTabView extends FrameLayout {

    private EditLayoutBinding binding;
    private BackgroundFragment backgroundFragment;
    private RatioFragment proportionFragment;

    public RhythmTabView(Context context) {
        super(context);
        setupViews();
    }

    private void setupViews() {
        // Insertion order defines the page indices: 0 is the ratio page and 1 the background page,
        // matching the position checks in onPageSelected and the tab handlers.
        final ArrayList<Fragment> fragments = new ArrayList<>();

        proportionFragment = new RatioFragment();
        fragments.add(proportionFragment);
        backgroundFragment = new BackgroundFragment();
        fragments.add(backgroundFragment);

        binding = EditLayoutBinding.inflate(LayoutInflater.from(getContext()), this, true);
        // The context must be a FragmentActivity, because its support fragment manager hosts the
        // pages; any other context fails the cast.
        binding.viewPager.setAdapter(new FragmentPagerAdapter(((FragmentActivity) getContext()).getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        });
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab highlight correct when the page changes by swipe rather than by a
                // tab click.
                binding.proportion.setSelected(position == 0);
                binding.background.setSelected(position == 1);
            }
        });
        binding.proportion.setOnClickListener(view -> selectFirstTab(view));
        binding.background.setOnClickListener(view -> selectSecondTab(view));

        // Page 0 is shown first, so the proportion tab starts selected.
        binding.proportion.setSelected(true);
    }

    /**
     * Sets both tab states before switching to page 0; if the page actually changes,
     * onPageSelected applies the same states again.
     */
    private void selectFirstTab(View view) {
        binding.proportion.setSelected(true);
        binding.background.setSelected(false);
        binding.viewPager.setCurrentItem(0);
    }

    private void selectSecondTab(View view) {
        binding.proportion.setSelected(false);
        binding.background.setSelected(true);
        binding.viewPager.setCurrentItem(1);
    }

    /**
     * Affects only the fragment created in setupViews, and does nothing while that field is null.
     */
    public void setBackgroundChangeListener(BackgroundFragment.OnBackgroundChangeListener listener) {
        if (backgroundFragment != null) {
            backgroundFragment.setListener(listener);
        }
    }

    public void setProportionListener(RatioFragment.OnRatioSelectListener listener) {
        if (proportionFragment != null) {
            proportionFragment.setRatioListener(listener);
        }
    }


}

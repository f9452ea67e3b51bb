/*
 * Feeds a ViewPager2 from a ready-made list of Fragment instances, with one page per list entry,
 * so the page count follows the list size.
 */
package com.prirara.video.music.beat.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class FragmentListAdapter extends FragmentStateAdapter {
   
    private final List<Fragment> fragments;

    public FragmentListAdapter(FragmentActivity fragmentActivity, List<Fragment> fragments) {
        super(fragmentActivity);
        this.fragments = fragments;
    }

    @Override
    public Fragment createFragment(int position) {
        // Returns the stored instance rather than building a new one, so the caller's list owns
        // the fragments.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
    
}

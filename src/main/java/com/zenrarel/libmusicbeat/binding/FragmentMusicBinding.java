/*
 * Inflates or wraps the fragment_music layout, binding an included music control block, a
 * ViewPager2 and a TabLayout into final fields under a LinearLayout root. bind looks each id up in
 * a fixed order, and any missing id ends in a NullPointerException naming it.
 */
package com.zenrarel.libmusicbeat.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.zenrarel.libmusicbeat.R;
import com.google.android.material.tabs.TabLayout;

public final class FragmentMusicBinding {

    private final LinearLayout rootView;

    /**
     * Nested holder for the included control layout, not a View; its views are reached through its
     * own fields.
     */
    public final MusicControlBinding musicControl;

    public final ViewPager2 musicPager;

    public final TabLayout musicTab;

    private FragmentMusicBinding(LinearLayout rootView, MusicControlBinding musicControl, ViewPager2 musicPager, TabLayout musicTab) {
        this.rootView = rootView;
        this.musicControl = musicControl;
        this.musicPager = musicPager;
        this.musicTab = musicTab;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentMusicBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_music, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentMusicBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.music_control;
            // Found as a plain View because only its subtree matters; the ids inside it are
            // checked by MusicControlBinding.bind, not here.
            View musicControl = rootView.findViewById(id);
            if (musicControl == null) {
                break missingId;
            }
            // Runs before music_pager and music_tab are looked up, so the nested holder is built
            // even if a later lookup fails.
            MusicControlBinding binding_musicControl = MusicControlBinding.bind(musicControl);

            id = R.id.music_pager;
            ViewPager2 musicPager = rootView.findViewById(id);
            if (musicPager == null) {
                break missingId;
            }

            id = R.id.music_tab;
            TabLayout musicTab = rootView.findViewById(id);
            if (musicTab == null) {
                break missingId;
            }

            // The root must be a LinearLayout or this cast throws ClassCastException.
            return new FragmentMusicBinding((LinearLayout) rootView, binding_musicControl,
                    musicPager, musicTab);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Inflates or wraps fragment_music_list and binds a nested MusicControlBinding, a TextView under
 * music_none and a RecyclerView into final fields under a RelativeLayout root. Lookups run in a
 * fixed order; the first null breaks out with id still holding that resource, whose name goes into
 * the thrown NullPointerException.
 */
package com.zenrarel.libmusicbeat.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrarel.libmusicbeat.R;

public final class FragmentMusicListBinding {

    private final RelativeLayout rootView;

    public final MusicControlBinding musicControl;

    public final TextView musicNone;

    public final RecyclerView recyclerView;

    private FragmentMusicListBinding(RelativeLayout rootView, MusicControlBinding musicControl, TextView musicNone, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.musicControl = musicControl;
        this.musicNone = musicNone;
        this.recyclerView = recyclerView;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    public static FragmentMusicListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // No one-argument overload exists here; parent may be null only while attachToParent is
        // false.
        View root = inflater.inflate(R.layout.fragment_music_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentMusicListBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.music_control;
            View musicControl = rootView.findViewById(id);
            if (musicControl == null) {
                break missingId;
            }
            // The nested bind runs as soon as music_control is found, before music_none and
            // recyclerView are checked, so it completes even when a later lookup fails.
            MusicControlBinding binding_musicControl = MusicControlBinding.bind(musicControl);

            id = R.id.music_none;
            TextView musicNone = rootView.findViewById(id);
            if (musicNone == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            // The search is scoped to this root, so the recyclerView id that other layouts here
            // also use resolves only within fragment_music_list.
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a RelativeLayout.
            return new FragmentMusicListBinding((RelativeLayout) rootView, binding_musicControl,
                    musicNone, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Inflates or wraps layout_music_tab, a ConstraintLayout with an ImageView and a TextView, and
 * keeps both in final fields. bind checks music_g_icon before music_g_name and throws a
 * NullPointerException naming whichever is first missing, so a returned holder never has a null
 * view.
 */
package com.zenrarel.libmusicbeat.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenrarel.libmusicbeat.R;

public final class LayoutMusicTabBinding {

    private final ConstraintLayout rootView;

    public final ImageView musicGIcon;

    public final TextView musicGName;

    private LayoutMusicTabBinding(ConstraintLayout rootView, ImageView musicGIcon, TextView musicGName) {
        this.rootView = rootView;
        this.musicGIcon = musicGIcon;
        this.musicGName = musicGName;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and false, so the root is returned detached with no container layout
     * params and the caller attaches it.
     */
    public static LayoutMusicTabBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutMusicTabBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false; a non-null parent is needed whenever attachToParent is true.
        View root = inflater.inflate(R.layout.layout_music_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutMusicTabBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.music_g_icon;
            ImageView musicGIcon = rootView.findViewById(id);
            if (musicGIcon == null) {
                break missingId;
            }

            id = R.id.music_g_name;
            TextView musicGName = rootView.findViewById(id);
            if (musicGName == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a ConstraintLayout.
            return new LayoutMusicTabBinding((ConstraintLayout) rootView, musicGIcon, musicGName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Finds the preview panel's eight child views in a root view and keeps them as public final
 * fields. The static bind method is the only way to build one: it looks up each id in turn and
 * throws on the first one that is absent. The root itself stays private and is reached through
 * getRoot.
 */
package com.zenrarel.libmusicbeat.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenrarel.libmusicbeat.R;
import com.prirara.video.music.beat.view.MusicClipView;

/**
 * View binding for music_control, the preview panel included by fragment_music and
 * fragment_music_list.
 */
public final class MusicControlBinding {

    /**
     * Kept private, since callers reach it only through getRoot.
     */
    private final LinearLayout rootView;

    public final View applyButton;

    public final View clipContainer;

    public final MusicClipView clipView;

    public final View closeButton;

    public final TextView endTimeView;

    public final SeekBar seekBar;

    public final TextView startTimeView;

    public final TextView titleText;

    /**
     * Private, so each instance comes from bind with all eight views present.
     */
    private MusicControlBinding(LinearLayout rootView, View applyButton, View clipContainer, MusicClipView clipView,
                                View closeButton, TextView endTimeView, SeekBar seekBar, TextView startTimeView,
                                TextView titleText) {
        this.rootView = rootView;
        this.applyButton = applyButton;
        this.clipContainer = clipContainer;
        this.clipView = clipView;
        this.closeButton = closeButton;
        this.endTimeView = endTimeView;
        this.seekBar = seekBar;
        this.startTimeView = startTimeView;
        this.titleText = titleText;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static MusicControlBinding bind(View rootView) {
        // Holds the id being looked up, so that after a break it names the view that was not
        // found.
        int id;
        // Each failed lookup breaks out of this labelled block and falls through to the throw
        // below; only a full set of views reaches the return.
        missingId: {
            id = R.id.apply_button;
            View applyButton = rootView.findViewById(id);
            if (applyButton == null) {
                break missingId;
            }

            id = R.id.clip_container;
            View clipContainer = rootView.findViewById(id);
            if (clipContainer == null) {
                break missingId;
            }

            id = R.id.clip_view;
            MusicClipView clipView = rootView.findViewById(id);
            if (clipView == null) {
                break missingId;
            }

            id = R.id.close_button;
            View closeButton = rootView.findViewById(id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.end_time_view;
            TextView endTimeView = rootView.findViewById(id);
            if (endTimeView == null) {
                break missingId;
            }

            id = R.id.seek_bar;
            SeekBar seekBar = rootView.findViewById(id);
            if (seekBar == null) {
                break missingId;
            }

            id = R.id.start_time_view;
            TextView startTimeView = rootView.findViewById(id);
            if (startTimeView == null) {
                break missingId;
            }

            id = R.id.title_text;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a LinearLayout; any other root type throws
            // ClassCastException here.
            return new MusicControlBinding((LinearLayout) rootView, applyButton, clipContainer, clipView,
                    closeButton, endTimeView, seekBar, startTimeView, titleText);
        }
        // getResourceName gives the id's full resource name, so the message says which view was
        // not found.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws NullPointerException instead of returning null, so a caller never gets a
        // half-filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

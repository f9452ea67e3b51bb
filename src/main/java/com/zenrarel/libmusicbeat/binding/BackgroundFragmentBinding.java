/*
 * Inflates or wraps the background_fragment layout and resolves its views by id into final public
 * fields: five blur ImageViews and a BaseRecyclerView under a LinearLayout root. Both inflate
 * overloads end in bind, which does every lookup and either builds the holder or throws, so a
 * returned instance never holds a null view.
 */
package com.zenrarel.libmusicbeat.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenrarel.libmusicbeat.R;
import com.prirara.video.music.beat.view.BaseRecyclerView;

public final class BackgroundFragmentBinding {

    private final LinearLayout rootView;

    public final ImageView blurImage1;

    public final ImageView blurImage2;

    public final ImageView blurImage3;

    public final ImageView blurImage4;

    public final ImageView blurImage5;

    public final BaseRecyclerView recyclerView;

    private BackgroundFragmentBinding(LinearLayout rootView, ImageView blurImage1, ImageView blurImage2, ImageView blurImage3, ImageView blurImage4, ImageView blurImage5, BaseRecyclerView recyclerView) {
        this.rootView = rootView;
        this.blurImage1 = blurImage1;
        this.blurImage2 = blurImage2;
        this.blurImage3 = blurImage3;
        this.blurImage4 = blurImage4;
        this.blurImage5 = blurImage5;
        this.recyclerView = recyclerView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent, so the root gets no layout params from a container and is returned
     * detached.
     */
    public static BackgroundFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static BackgroundFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the parent only supplies layout params and attaching happens
        // below; parent must be non-null when attachToParent is true, or addView throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.background_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BackgroundFragmentBinding bind(View rootView) {
        int id;
        // Each step stores its id in id before searching, so a break leaves id naming the first
        // view not found; with blurImage3 and recyclerView both absent, only blurImage3 is
        // reported.
        missingId: {
            id = R.id.blurImage1;
            ImageView blurImage1 = rootView.findViewById(id);
            if (blurImage1 == null) {
                break missingId;
            }

            id = R.id.blurImage2;
            ImageView blurImage2 = rootView.findViewById(id);
            if (blurImage2 == null) {
                break missingId;
            }

            id = R.id.blurImage3;
            ImageView blurImage3 = rootView.findViewById(id);
            if (blurImage3 == null) {
                break missingId;
            }

            id = R.id.blurImage4;
            ImageView blurImage4 = rootView.findViewById(id);
            if (blurImage4 == null) {
                break missingId;
            }

            id = R.id.blurImage5;
            ImageView blurImage5 = rootView.findViewById(id);
            if (blurImage5 == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            BaseRecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            // The root must be a LinearLayout, otherwise this cast throws ClassCastException.
            return new BackgroundFragmentBinding((LinearLayout) rootView, blurImage1, blurImage2,
                    blurImage3, blurImage4, blurImage5, recyclerView);
        }
        // Reached only through a break; the numeric id becomes its full resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

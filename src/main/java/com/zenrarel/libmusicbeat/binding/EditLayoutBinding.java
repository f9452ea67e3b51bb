/*
 * Inflates or wraps the edit_layout layout and binds its two TextViews and its ViewPager to final
 * fields. inflate delegates to bind, which either returns a filled holder or throws a
 * NullPointerException naming the first missing view. Unlike the other bindings here it has no
 * getRoot and no one-argument inflate, so a caller needing the FrameLayout root must keep the view
 * it passed to bind.
 */
package com.zenrarel.libmusicbeat.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenrarel.libmusicbeat.R;

public final class EditLayoutBinding {

    private final FrameLayout rootView;

    public final TextView background;

    public final TextView proportion;

    public final ViewPager viewPager;

    private EditLayoutBinding(FrameLayout rootView, TextView background, TextView proportion, ViewPager viewPager) {
        this.rootView = rootView;
        this.background = background;
        this.proportion = proportion;
        this.viewPager = viewPager;
    }

    public static EditLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent is used only for layout params here; with attachToParent true it must be non-null
        // for addView.
        View root = inflater.inflate(R.layout.edit_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static EditLayoutBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.background;
            TextView background = rootView.findViewById(id);
            if (background == null) {
                break missingId;
            }

            id = R.id.proportion;
            TextView proportion = rootView.findViewById(id);
            if (proportion == null) {
                break missingId;
            }

            id = R.id.viewPager;
            ViewPager viewPager = rootView.findViewById(id);
            if (viewPager == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a FrameLayout.
            return new EditLayoutBinding((FrameLayout) rootView, background, proportion, viewPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

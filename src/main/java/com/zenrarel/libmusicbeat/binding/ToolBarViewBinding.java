/*
 * Inflates or wraps tool_bar_view, a LinearLayout holding one ImageView and one TextView, and
 * stores them in final fields. inflate delegates to bind, which checks imageView then textView and
 * throws a NullPointerException naming the first missing id.
 */
package com.zenrarel.libmusicbeat.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrarel.libmusicbeat.R;

public final class ToolBarViewBinding {

    /**
     * Kept private; this class has no getRoot, so callers keep the view they passed to bind.
     */
    private final LinearLayout rootView;

    public final ImageView imageView;

    public final TextView textView;

    private ToolBarViewBinding(LinearLayout rootView, ImageView imageView, TextView textView) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.textView = textView;
    }

    public static ToolBarViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent gives layout params only; it must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.tool_bar_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ToolBarViewBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.imageView;
            ImageView imageView = rootView.findViewById(id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.textView;
            TextView textView = rootView.findViewById(id);
            if (textView == null) {
                break missingId;
            }

            // The root must be a LinearLayout or this cast throws ClassCastException.
            return new ToolBarViewBinding((LinearLayout) rootView, imageView, textView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

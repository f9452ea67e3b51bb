/*
 * Inflates or wraps proportion_fragment and binds its single BaseRecyclerView to a final field
 * under a RelativeLayout root, with getRoot returning that root.
 */
package com.zenrarel.libmusicbeat.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenrarel.libmusicbeat.R;
import com.prirara.video.music.beat.view.BaseRecyclerView;

public final class ProportionFragmentBinding {

    private final RelativeLayout rootView;

    public final BaseRecyclerView recyclerView;

    private ProportionFragmentBinding(RelativeLayout rootView, BaseRecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * A null parent yields a detached root with no container layout params.
     */
    public static ProportionFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ProportionFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params; with attachToParent true it must be non-null for
        // addView.
        View root = inflater.inflate(R.layout.proportion_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * With only one required view, the labeled block either reaches the constructor or breaks with
     * id still set to recyclerView, whose name goes into the exception; the root must also be a
     * RelativeLayout for the cast.
     */
    public static ProportionFragmentBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.recyclerView;
            BaseRecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            return new ProportionFragmentBinding((RelativeLayout) rootView, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

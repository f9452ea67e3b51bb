/*
 * Grid page that is also its own LifecycleOwner, so LiveData observers can be scoped to one pager
 * page instead of the whole screen. Its state changes only when a caller invokes markStarted or
 * markDestroyed.
 */
package com.prirara.video.music.beat.slidephoto;

import android.content.Context;
import android.util.AttributeSet;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.RecyclerView;

public class LifecycleRecylerView extends RecyclerView implements LifecycleOwner {

    /**
     * Starts in INITIALIZED, where LiveData observers bound to this view receive nothing until
     * markStarted runs.
     */
    private LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    public LifecycleRecylerView(Context context) {
        super(context);
    }

    public LifecycleRecylerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LifecycleRecylerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Reaching DESTROYED makes LiveData remove every observer bound to this view.
     */
    public void markDestroyed() {
        if (lifecycleRegistry != null) {
            lifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
        }
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    @Override
    public Object getTag() {
        // Always returns a String, so a view without a tag reports "null" and the (String) cast in
        // the fragment cannot fail.
        return String.valueOf(super.getTag());
    }

    public void markStarted() {
        if (lifecycleRegistry != null) {
            lifecycleRegistry.setCurrentState(Lifecycle.State.STARTED);
        }
    }
}

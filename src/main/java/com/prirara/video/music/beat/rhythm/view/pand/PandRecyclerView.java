/*
 * Adds runAfterLayout to a RecyclerView: a task is run at once unless the view is computing
 * layout, in which case it is reposted every 100 ms until layout ends or the retry limit is
 * passed.
 */
package com.prirara.video.music.beat.rhythm.view.pand;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class PandRecyclerView extends RecyclerView {
    /**
     * One counter shared by all tasks queued on this view, counting retries since any task last
     * ran.
     */
    private int retryCount = 0;

    public PandRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PandRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

    }

    /**
     * A null task is ignored; when layout is not being computed the task runs directly on the
     * calling thread.
     */
    public void runAfterLayout(final Runnable runnable) {
        try {
            if (runnable == null) {
                return;
            }
            // While isComputingLayout() reports the list as busy, retry every 100 ms; after more than 15 retries run it anyway.
            if (isComputingLayout()) {
                // The retry count starts again whenever a runnable runs.
                if (retryCount > 15) {
                    retryCount = 0;
                    runnable.run();
                    return;
                }
                postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        runAfterLayout(runnable);
                    }
                }, 100);
                retryCount++;
            } else {
                retryCount = 0;
                runnable.run();
            }
        } catch (Exception e){
            e.printStackTrace();
        }

    }
}

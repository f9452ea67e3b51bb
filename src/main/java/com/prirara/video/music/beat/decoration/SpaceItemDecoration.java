/*
 * Adds horizontal gaps between RecyclerView items: a left margin before the first item,
 * innerSpacing to the left of each later item, and an extra right margin after the last one.
 */
package com.prirara.video.music.beat.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int firstMargin;
    private int lastMargin;
    private int innerSpacing;

    public SpaceItemDecoration(int firstMargin, int lastMargin, int innerSpacing) {
        this.firstMargin = firstMargin;
        this.lastMargin = lastMargin;
        this.innerSpacing = innerSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View child, RecyclerView parent, RecyclerView.State state) {
        int adapterPos = parent.getChildAdapterPosition(child);
        if (adapterPos == RecyclerView.NO_POSITION) {
            return;
        }

        // Example with 3 items: item 0 gets firstMargin on the left, item 1 gets innerSpacing on
        // the left, and item 2 gets innerSpacing on the left plus lastMargin on the right. A
        // single item gets only firstMargin, because position 0 is checked first.
        if (adapterPos == 0) {
            outRect.set(firstMargin, 0, 0, 0);
        } else if (adapterPos != (parent.getAdapter().getItemCount() - 1)) {
            outRect.set(innerSpacing, 0, 0, 0);
        } else {
            outRect.set(innerSpacing, 0, lastMargin, 0);
        }
    }
}

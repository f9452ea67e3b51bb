package org.nordavia.lib.view.image;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that skips a draw instead of crashing when its bitmap has already been recycled.
 */
public class DMIgnoreRecycleImageView extends AppCompatImageView {

    public DMIgnoreRecycleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Every RuntimeException from the draw is caught here, not only the recycled-bitmap one.
        // The frame stays blank and the view stays in place.
        try {
            super.onDraw(canvas);
        } catch (RuntimeException e) {
            // "Canvas: trying to use a recycled bitmap": nothing is drawn this frame.
        }
    }
}

/*
 * Checks that CircleImageView builds from an attribute set carrying android:src, and that
 * drawables with no intrinsic size fill the circle. A ColorDrawable and a GradientDrawable are
 * each drawn onto a 20x20 bitmap, and the pixel at its centre is read.
 */
package com.prirara.video.music.beat.rhythm.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CircleImageViewTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** Lays the view out at 20x20 and returns the colour drawn at the circle's centre. */
    private static int centre(View view) {
        // EXACTLY specs force 20x20, because these drawables report -1 for their intrinsic width
        // and height.
        view.measure(View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 20, 20);
        Bitmap out = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(out));
        return out.getPixel(10, 10);
    }

    @Test
    public void inflatesWithAnImageSourceAndFillsTheCircleWithSizelessDrawables() {
        CircleImageView fromLayout = new CircleImageView(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.src, "@drawable/icon_choosed").build());
        assertNotNull(fromLayout.getDrawable());

        CircleImageView view = new CircleImageView(activity, null);
        view.setImageDrawable(new ColorDrawable(Color.RED));
        // Exact equality needs an opaque centre pixel with no blending.
        assertEquals(Color.RED, centre(view));
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.BLUE);
        view.setImageDrawable(shape);
        assertEquals(Color.BLUE, centre(view));
    }
}

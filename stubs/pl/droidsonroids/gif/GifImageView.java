package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for android-gif-drawable's GifImageView (the library's decoder is native code that the
 * JVM cannot load): an ImageView that shows the GifDrawable it is given.
 */
public class GifImageView extends ImageView {
    /**
     * Unlike the library's constructor, this stub does not load a GIF from the src attribute.
     */
    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

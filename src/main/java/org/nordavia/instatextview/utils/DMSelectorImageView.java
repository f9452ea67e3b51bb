/*
 * Set the asset paths first, then call loadImage. It decodes both images into a StateListDrawable
 * that shows the pressed image in the selected or pressed state and the normal image otherwise.
 */
package org.nordavia.instatextview.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows one asset image normally and another while it is pressed or selected (a selected parent
 * passes its state on).
 */
public class DMSelectorImageView extends ImageView {
    private String imgPath;
    private String imgPressedPath;

    public DMSelectorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public void setImgPressedPath(String imgPressedPath) {
        this.imgPressedPath = imgPressedPath;
    }

    public void loadImage() {
        StateListDrawable drawable = new StateListDrawable();
        BitmapDrawable pressed = asset(imgPressedPath);
        if (pressed != null) {
            // StateListDrawable picks the first state set that matches. The specific states are
            // therefore added before the catch-all; added after it, they would never be chosen.
            drawable.addState(new int[]{android.R.attr.state_selected}, pressed);
            drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        }
        BitmapDrawable normal = asset(imgPath);
        if (normal != null) {
            // An empty state set matches any state, which makes the normal image the fallback.
            drawable.addState(new int[0], normal);
        }
        setImageDrawable(drawable);
    }

    private BitmapDrawable asset(String path) {
        if (path == null) {
            return null;
        }
        // A null path or an unreadable asset gives null, and the caller then leaves that state out
        // of the drawable.
        try (InputStream in = getContext().getAssets().open(path)) {
            return new BitmapDrawable(getResources(), BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            return null;
        }
    }
}

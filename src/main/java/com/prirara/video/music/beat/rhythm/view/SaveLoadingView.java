/*
 * Full-screen loading overlay for saving, attached to a caller-supplied ViewGroup, that shows an
 * animated GIF and a percentage text. show inflates and adds the overlay once. setProgress posts
 * text updates to the progress view, and dismiss detaches the overlay and releases the GIF.
 * isShowing reports whether the overlay is currently attached.
 */
package com.prirara.video.music.beat.rhythm.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrarel.libmusicbeat.R;

import java.io.IOException;
import java.text.DecimalFormat;

import pl.droidsonroids.gif.GifDrawable;

public class SaveLoadingView {

    private View loadingView;
    private GifDrawable gifDrawable;
    private TextView progressText;

    public void dismiss() {
        // Once the view has been cleared, repeated calls return early here.
        View loadingView = this.loadingView;
        if (loadingView == null) {
            return;
        }
        if (loadingView.getParent() != null) {
            ((ViewGroup) this.loadingView.getParent()).removeView(this.loadingView);
        }
        this.loadingView = null;
        GifDrawable gifDrawable = this.gifDrawable;

        if (gifDrawable != null) {
            // Recycles the GIF's frame memory and clears its callback so the drawable no longer
            // refers back to the image view.
            gifDrawable.recycle();
            this.gifDrawable.setCallback(null);
            this.gifDrawable = null;
        }
    }

    public boolean isShowing() {
        View loadingView = this.loadingView;
        // A view that was inflated but has lost its parent counts as not showing.
        return loadingView != null
                && loadingView.getParent()
                != null;
    }

    public void setProgress(float progress) {
        try {
            // Posting runs the text update on the view's UI thread, so progress can be reported
            // from a worker thread. When show has not run, progressText is null, the call throws,
            // and the catch prints the exception.
            progressText.post(new Runnable() {
                @Override
                public void run() {
                    // The display is capped at 95 and formatted with two decimals: 12.5 gives
                    // "12.50 %" and 99 gives "95.00 %".
                    float t = progress >= 95 ? 95 : progress;
                    String textStr = new DecimalFormat("0.00").format(t) + " %";
                    if (progressText != null) {
                        progressText.setText(textStr);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void show(Context context, ViewGroup viewGroup) {
        // A second show while an overlay exists does nothing.
        if (loadingView == null && context != null && viewGroup != null) {
            loadingView = LayoutInflater.from(context).inflate(R.layout.ly_rhythm_save_loading, viewGroup, false);
            // An empty click listener makes the overlay clickable, so it consumes taps instead of
            // letting them reach the views underneath.
            loadingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            viewGroup.addView(loadingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageView gifImageView = loadingView.findViewById(R.id.save_loading_gif);
            progressText = loadingView.findViewById(R.id.save_progress);
            // If the GIF resource cannot be read, the overlay still shows, but without an
            // animation.
            try {
                gifDrawable = new GifDrawable(context.getResources(), R.drawable.rhthm_gif_save_loading);
                gifImageView.setImageDrawable(gifDrawable);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

}

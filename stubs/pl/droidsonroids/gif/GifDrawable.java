/*
 * Plays a GIF resource by decoding it with Glide's Java GIF decoder rather than native code. It
 * draws the current frame scaled to the bounds and reschedules itself after each frame's delay, at
 * least 10 ms, until stop or recycle.
 */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for android-gif-drawable's GifDrawable, whose decoder is native code that the JVM
 * cannot load. It decodes the GIF resource with Glide's Java GIF decoder and plays its frames,
 * from creation until stop() or recycle().
 */
public class GifDrawable extends Drawable implements Animatable, Runnable {
    private final GifDecoder decoder;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap frame;
    private boolean running;

    public GifDrawable(Resources res, int id) throws Resources.NotFoundException, IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = res.openRawResource(id)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        decoder = new StandardGifDecoder(new GifBitmapProvider(new BitmapPoolAdapter()));
        int status = decoder.read(bytes.toByteArray());
        if (status != GifDecoder.STATUS_OK || decoder.getFrameCount() == 0) {
            throw new IOException("cannot decode GIF resource " + id + ", status " + status);
        }
        decoder.advance();
        frame = decoder.getNextFrame();
        start();
    }

    @Override
    public void run() {
        if (!running) {
            return;
        }
        decoder.advance();
        frame = decoder.getNextFrame();
        invalidateSelf();
        scheduleSelf(this, SystemClock.uptimeMillis() + Math.max(decoder.getNextDelay(), 10));
    }

    @Override
    public void start() {
        if (running || decoder.getFrameCount() < 2) {
            return;
        }
        running = true;
        scheduleSelf(this, SystemClock.uptimeMillis() + Math.max(decoder.getNextDelay(), 10));
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(this);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /**
     * Stops the animation and frees the frames; the drawable then draws nothing.
     */
    public void recycle() {
        stop();
        decoder.clear();
        frame = null;
    }

    @Override
    public void draw(Canvas canvas) {
        if (frame != null) {
            canvas.drawBitmap(frame, null, getBounds(), paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return decoder.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return decoder.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

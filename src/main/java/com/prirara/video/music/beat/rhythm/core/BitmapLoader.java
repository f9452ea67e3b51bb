/*
 * Loads an image from the app's assets or from a file path and decodes it downsampled. Files also
 * get their EXIF rotation applied. The result is then center-cropped into a new bitmap of exactly
 * the requested size. The sample size comes from calculateInSampleSize, using the bounds read
 * before the full decode, and a load that yields no bitmap returns null.
 */
package com.prirara.video.music.beat.rhythm.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

import org.nordavia.lib.bitmap.BitmapUtil;

public class BitmapLoader {

    /**
     * Computes the sample size for decoding an image at the requested size
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        // Example: a 4000x3000 image requested at 1000x1000 gives a width ratio of 4 and a height
        // ratio of 3, and the smaller, 3, is used. BitmapFactory rounds non-power-of-two sample
        // sizes down, so this decodes at 2.
        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of requested height and width to the raw height
            // and
            // width
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = Math.min(heightRatio, widthRatio);
        }

        return inSampleSize;
    }

    public Bitmap loadScaledBitmap(Context context, BitmapRequest request) {
        if (request == null || context == null) {
            return null;
        }
        Bitmap raw = null;
        try {
            if (request.fromAssets) {
                InputStream inStream = context.getResources().getAssets().open(request.path);
                final BitmapFactory.Options options = BitmapUtil.decodeBoundsFromStream(inStream);
                options.inSampleSize = calculateInSampleSize(options, (int) request.width, (int) request.height);
                raw = BitmapUtil.decodeAssetBitmap(context.getResources(), request.path, options.inSampleSize);
                inStream.close();
            } else {
                final BitmapFactory.Options options = BitmapUtil.decodeBoundsFromFile(request.path);
                options.inSampleSize = calculateInSampleSize(options, (int) request.width, (int) request.height);
                raw = BitmapUtil.decodeFileBitmap(context, request.path, options.inSampleSize);

                // EXIF orientation is read only for files, and asset images are used as decoded. A
                // failure here is caught separately and leaves the unrotated bitmap in place.
                try {
                    ExifInterface exif = new ExifInterface(request.path);
                    int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    Matrix rotationMatrix = new Matrix();
                    switch (rotation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            rotationMatrix.postRotate(90);
                            // The filter flag smooths the rotated copy, and width and height swap
                            // for the 90 and 270 cases.
                            raw = Bitmap.createBitmap(raw, 0, 0, raw.getWidth(), raw.getHeight(), rotationMatrix, true);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            rotationMatrix.postRotate(180);
                            raw = Bitmap.createBitmap(raw, 0, 0, raw.getWidth(), raw.getHeight(), rotationMatrix, true);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            rotationMatrix.postRotate(270);
                            raw = Bitmap.createBitmap(raw, 0, 0, raw.getWidth(), raw.getHeight(), rotationMatrix, true);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Reached with null when opening or decoding produced no bitmap, since IOException is only
        // logged above.
        if (raw == null) {
            return null;
        }

        // The output size comes from the request, whatever the source's aspect ratio.
        Bitmap result = Bitmap.createBitmap((int) request.width, (int) request.height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Matrix matrix = new Matrix();

        float scaleX = request.width / (float) raw.getWidth();
        float scaleY = request.height / (float) raw.getHeight();
        // The larger scale makes the image cover the whole target and crops the overflow. Example:
        // 800x600 into 400x400 gives scales of 0.5 and 0.667. With 0.667 the image becomes about
        // 533x400, and the x shift of about -66.7 centers it, trimming both sides equally.
        float scale = Math.max(scaleX, scaleY);

        matrix.postScale(scale, scale);

        float deltaX = request.width - raw.getWidth() * scale;
        float deltaY = request.height - raw.getHeight() * scale;
        matrix.postTranslate(deltaX / 2, deltaY / 2);

        canvas.drawBitmap(raw, matrix, null);

        return result;
    }
}

/*
 * Wraps BitmapFactory for asset streams and file paths. The bounds methods fill only the size
 * fields. The sampled methods decode at 1/inSampleSize per side, and the plain decodes use a
 * sample size of 1.
 */
package org.nordavia.lib.bitmap;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * BitmapFactory decoding of assets and files: bounds only, sampled, or whole.
 */
public class BitmapUtil {

    /**
     * Decodes an asset, or returns null when it cannot be read.
     */
    public static Bitmap decodeAsset(Resources res, String assetPath) {
        return decodeAssetBitmap(res, assetPath, 1);
    }

    public static Bitmap decodeFile(Context context, String path) {
        return decodeFileBitmap(context, path, 1);
    }

    public static BitmapFactory.Options decodeBoundsFromStream(InputStream in) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the decode returns no bitmap and fills only outWidth and
        // outHeight. The flag is cleared before returning so the same options can drive a real
        // decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, options);
        options.inJustDecodeBounds = false;
        return options;
    }

    public static BitmapFactory.Options decodeBoundsFromFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        return options;
    }

    public static Bitmap decodeAssetBitmap(Resources res, String assetPath, int inSampleSize) {
        try (InputStream in = res.getAssets().open(assetPath)) {
            // An inSampleSize of 4 turns a 4000x3000 image into roughly 1000x750. BitmapFactory
            // treats values below 1 as 1.
            return BitmapFactory.decodeStream(in, null, sampled(inSampleSize));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap decodeFileBitmap(Context context, String path, int inSampleSize) {
        // A file that can't be decoded shows up as null from BitmapFactory, not as a caught
        // exception. The context parameter is not used.
        return BitmapFactory.decodeFile(path, sampled(inSampleSize));
    }

    private static BitmapFactory.Options sampled(int inSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        return options;
    }
}

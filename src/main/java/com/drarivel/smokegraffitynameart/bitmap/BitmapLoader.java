/*
 * Decodes an asset image in two passes, scaling it down to fit maxSize {width, height}. The first
 * pass reads only the bounds to choose a power-of-two sample size, and the second decodes the
 * pixels at that size. A final exact resize through BitmapProcessing brings the result inside the
 * limit while keeping its proportions.
 */
package com.drarivel.smokegraffitynameart.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class BitmapLoader {
    /** Decodes an asset image scaled down to fit maxSize {width, height}, keeping its proportions. */
    public static Bitmap loadFromAsset(Context context, int[] maxSize, String assetPath) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = context.getAssets().open(assetPath)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = 1;
            // The sample size doubles while one more halving would still leave a side at or above
            // its limit. For 1000×600 into 256×256, 1000/2 ≥ 256 gives 2, then 1000/4 = 250 stops
            // the loop. The image decodes at 500×300 and is then scaled by 0.512 to 256×153.
            while (options.outWidth / (options.inSampleSize * 2) >= maxSize[0]
                    || options.outHeight / (options.inSampleSize * 2) >= maxSize[1]) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap;
            try (InputStream in = context.getAssets().open(assetPath)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            // Capping the scale at 1 means smaller images are never enlarged. Math.max(1, …) keeps
            // a very thin image from getting a side of 0.
            float scale = Math.min(1f, Math.min((float) maxSize[0] / bitmap.getWidth(), (float) maxSize[1] / bitmap.getHeight()));
            return scale < 1f ? BitmapProcessing.resizeBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                    Math.max(1, (int) (bitmap.getHeight() * scale))) : bitmap;
        } catch (IOException e) {
            // Opening errors become unchecked, so callers such as GalleryAdapter.bindItem need no
            // try block.
            throw new IllegalArgumentException("no image at assets/" + assetPath, e);
        }
    }
}

/*
 * Resizes a bitmap to exact dimensions with filtering, ignoring its aspect ratio.
 */
package com.drarivel.smokegraffitynameart.bitmap;

import android.graphics.Bitmap;

public class BitmapProcessing {
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}

package com.drarivel.smokegraffitynameart.other;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

public class Util {
    /** The editor's main font, under assets. */
    public static final String FONT_MAIN = "fonts/misproject.ttf";
    /** The folder under Pictures that saved photos go to. */
    public static final String ALBUM = "Smoke Graffiti Name Art";
    public static int KIND_REQUEST;

    /** The text drawn in one line at the given size, colour and typeface, on a bitmap just large enough. */
    public static Bitmap textAsBitmap(String text, float textSize, int textColor, Typeface typeface) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setTypeface(typeface);
        float baseline = -paint.ascent();
        int width = Math.max(1, (int) (paint.measureText(text) + 0.5f));
        int height = Math.max(1, (int) (baseline + paint.descent() + 0.5f));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(text, 0, baseline, paint);
        return bitmap;
    }

    /** The view's left edge in its window, where touch events are measured. */
    public static int getRelativeLeft(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[0];
    }

    /** The view's top edge in its window. */
    public static int getRelativeTop(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[1];
    }
}

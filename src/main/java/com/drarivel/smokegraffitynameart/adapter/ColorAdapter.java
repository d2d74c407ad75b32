/*
 * Shows each colour string as a full-width 48dp cell painted in that colour. GalleryAdapter still
 * creates the holders, adds the margins and wires the tap, so only the cell shape, the plain View
 * and its background differ here.
 */
package com.drarivel.smokegraffitynameart.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/** Colour swatches; a tap hands back the colour ("#RRGGBB"). */
public class ColorAdapter extends GalleryAdapter {
    public ColorAdapter(String[] colors, Context context) {
        super(colors, context);
    }

    /** A grid cell. */
    @Override
    protected RecyclerView.LayoutParams itemLayout(ViewGroup parent) {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48));
    }

    @Override
    protected View createItemView(ViewGroup parent) {
        return new View(context);
    }

    @Override
    protected void bindItem(View view, String item) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so every
        // entry must be a valid colour.
        view.setBackgroundColor(Color.parseColor(item));
    }
}

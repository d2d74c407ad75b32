package com.drarivel.smokegraffitynameart.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/** Colour swatches as squares of the given height, for a one-row list. */
public class ColorAdapter2 extends ColorAdapter {
    private final int height;

    public ColorAdapter2(String[] colors, Context context, int height) {
        super(colors, context);
        this.height = height;
    }

    @Override
    protected RecyclerView.LayoutParams itemLayout(ViewGroup parent) {
        return new RecyclerView.LayoutParams(height, height);
    }
}

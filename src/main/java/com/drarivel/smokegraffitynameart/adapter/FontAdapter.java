/*
 * Lists font asset paths as full-width 48dp cells, each showing the fixed white sample "Abc" drawn
 * in that font. GalleryAdapter creates the holder, sizes it through itemLayout and wires the tap
 * that returns the path.
 */
package com.drarivel.smokegraffitynameart.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;

/** A sample of each font; a tap hands back the font's asset path. */
public class FontAdapter extends GalleryAdapter {
    public FontAdapter(String[] fontPaths, Context context) {
        super(fontPaths, context);
    }

    /** A grid cell. */
    @Override
    protected RecyclerView.LayoutParams itemLayout(ViewGroup parent) {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48));
    }

    @Override
    protected View createItemView(ViewGroup parent) {
        TextView sample = new TextView(context);
        sample.setGravity(Gravity.CENTER);
        // A plain float passed to setTextSize is read in sp, so the sample follows the user's
        // font-scale setting.
        sample.setTextSize(20);
        sample.setTextColor(Color.WHITE);
        sample.setText("Abc");
        return sample;
    }

    /**
     * The cast to TextView relies on createItemView above returning one; a subclass that overrides
     * only createItemView would break it.
     */
    @Override
    protected void bindItem(View view, String item) {
        ((TextView) view).setTypeface(Typeface.createFromAsset(context.getAssets(), item));
    }
}

/*
 * Builds the same page as FirstTabFragment from the same bundled keys, titles and prefix, except
 * that createAdapter returns a SliderAppsAdapter. newInstance goes through withArguments, so the
 * arguments survive the fragment being recreated.
 */
package com.exitads.library.core.fragment;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import app.exit.adapter.SliderAppsAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/** A tab's page as FirstTabFragment's, through SliderAppsAdapter on the second tab. */
public class SecondTabFragment extends FirstTabFragment {

    public static SecondTabFragment newInstance(HashMap<String, String> keys, ArrayList<String> keyName, String prefix) {
        return withArguments(new SecondTabFragment(), keys, keyName, prefix);
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter(Context context, ArrayList<String> keyName, HashMap<String, String> keys, String prefix) {
        return new SliderAppsAdapter(context, keyName, keys, prefix);
    }
}

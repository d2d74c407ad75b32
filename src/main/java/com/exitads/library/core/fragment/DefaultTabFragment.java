/*
 * Builds the same page as FirstTabFragment from the same bundled keys, titles and prefix, except
 * that createAdapter returns an ExitAppsAdapter. newInstance goes through withArguments, so the
 * arguments survive the fragment being recreated.
 */
package com.exitads.library.core.fragment;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import app.exit.adapter.ExitAppsAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/** A tab's page as FirstTabFragment's, through ExitAppsAdapter on the every other tab. */
public class DefaultTabFragment extends FirstTabFragment {

    public static DefaultTabFragment newInstance(HashMap<String, String> keys, ArrayList<String> keyName, String prefix) {
        return withArguments(new DefaultTabFragment(), keys, keyName, prefix);
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter(Context context, ArrayList<String> keyName, HashMap<String, String> keys, String prefix) {
        return new ExitAppsAdapter(context, keyName, keys, prefix);
    }
}

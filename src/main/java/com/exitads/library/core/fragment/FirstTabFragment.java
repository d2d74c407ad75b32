/*
 * Each tab page stores its sections in the fragment arguments through withArguments. onCreateView
 * inflates the list, gives it a vertical LinearLayoutManager, and takes its adapter from
 * createAdapter. Subclasses override only createAdapter and newInstance, so every tab kind shares
 * the argument handling and layout.
 */
package com.exitads.library.core.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarivel.smokegraffitynameart.R;

import app.exit.adapter.ExitPageAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A tab's page: its sections (keys maps "key" plus a position to the section's JSON array,
 * keyName holds the titles) in a vertical list, through ExitPageAdapter on the first tab.
 */
public class FirstTabFragment extends Fragment {

    public static FirstTabFragment newInstance(HashMap<String, String> keys, ArrayList<String> keyName, String prefix) {
        return withArguments(new FirstTabFragment(), keys, keyName, prefix);
    }

    /**
     * The values go in a Bundle rather than fields so they are restored when the system recreates
     * the fragment. keys travels as a Serializable HashMap and keyName as a string list.
     */
    static <T extends Fragment> T withArguments(T fragment, HashMap<String, String> keys, ArrayList<String> keyName, String prefix) {
        Bundle args = new Bundle();
        args.putSerializable("keys", keys);
        args.putStringArrayList("keyName", keyName);
        args.putString("prefix", prefix);
        fragment.setArguments(args);
        return fragment;
    }

    protected RecyclerView.Adapter<?> createAdapter(Context context, ArrayList<String> keyName, HashMap<String, String> keys, String prefix) {
        return new ExitPageAdapter(context, keyName, keys, prefix);
    }

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is cast to RecyclerView, so the layout's root must be one.
        // attachToRoot is false because the pager adds the page itself.
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.lib_exit_fragment_tab, container, false);
        list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Throws IllegalStateException if the fragment was created without withArguments.
        Bundle args = requireArguments();
        list.setAdapter(createAdapter(getContext(), args.getStringArrayList("keyName"),
                (HashMap<String, String>) args.getSerializable("keys"), args.getString("prefix")));
        return list;
    }
}

/*
 * Gives the ViewPager fragments that were built beforehand, with titles from a parallel list read
 * at the same position. getCount follows fragments only, so tabs must be at least as long as
 * fragments. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the visible page; the others stay
 * started.
 */
package com.exitads.library.core.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.exitads.library.core.tab.model.TabItem;

import java.util.ArrayList;

/** The sponsored-apps page's tabs: a page and a title each. */
public class AdsPagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<Fragment> fragments;
    private final ArrayList<TabItem> tabs;

    public AdsPagerAdapter(FragmentManager manager, ArrayList<Fragment> fragments, ArrayList<TabItem> tabs) {
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getTitle();
    }
}

/*
 * setupWithViewPager rebuilds the strip with one TextView per adapter page, titled by
 * getPageTitle. A tab tap sets the pager's page, and a page-change listener recolours the tabs
 * through mark, which also runs once for the page current at setup. Only the selected tab is white
 * on blue; the rest are dark grey on transparent.
 */
package com.android.support.exitpage.slidingtablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/** A strip of tabs, one per page title of a ViewPager: a tap selects the page, paging marks its tab. */
public class TabLayout extends HorizontalScrollView {
    private final LinearLayout strip;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setupWithViewPager(final ViewPager pager, PagerAdapter adapter) {
        strip.removeAllViews();
        // 16dp in pixels: at density 2.0 that is 32 px of padding on each side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            // A final copy of i for the click lambda, since the loop variable itself changes.
            final int page = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(v -> pager.setCurrentItem(page));
            strip.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mark(position);
            }
        });
        mark(pager.getCurrentItem());
    }

    /**
     * Relies on every strip child being a TextView, as setupWithViewPager adds; an index out of
     * range leaves every tab unselected.
     */
    private void mark(int selected) {
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView tab = (TextView) strip.getChildAt(i);
            tab.setSelected(i == selected);
            tab.setTextColor(i == selected ? Color.WHITE : Color.DKGRAY);
            tab.setBackgroundColor(i == selected ? Color.rgb(30, 136, 229) : Color.TRANSPARENT);
        }
    }
}

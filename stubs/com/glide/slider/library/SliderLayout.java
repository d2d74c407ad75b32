/*
 * Stand-in for the slider library's SliderLayout (see d.h.a.a.h.a): a pager of slides, each
 * slide's view a page, with an optional dots indicator.
 */
package com.glide.slider.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.glide.slider.library.indicators.PagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * This stub's pager turns pages only when swiped and stops at the last page; the library's slider
 * can also turn pages on a timer and wrap around.
 */
public class SliderLayout extends FrameLayout {
    private final ViewPager pager;
    private final List<View> pages = new ArrayList<>();
    private PagerIndicator indicator;

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getItemPosition(Object object) {
                return pages.contains(object) ? pages.indexOf(object) : POSITION_NONE;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = pages.get(position);
                if (page.getParent() == null) container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setCustomIndicator(PagerIndicator indicator) {
        this.indicator = indicator;
        indicator.setViewPager(pager);
    }

    /** Adds a slide: its view becomes the last page. */
    public void addSlider(d.h.a.a.h.a slide) {
        pages.add(slide.createView());
        pager.getAdapter().notifyDataSetChanged();
        if (indicator != null) indicator.setViewPager(pager);
    }

    /** Removes every slide. */
    public void removeAllSliders() {
        pages.clear();
        pager.getAdapter().notifyDataSetChanged();
        if (indicator != null) indicator.setViewPager(pager);
    }
}

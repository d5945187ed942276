/*
 * Draws one ImageView dot per pager page and keeps the dot at mCurrentPage in the selected
 * drawable. setViewPager must come first: it registers the indicator as the pager's listener,
 * takes the pager's current page and builds the dots, and setCurrentItem and notifyDataSetChanged
 * read that pager. Page events update the marked dot and are then passed on to the single
 * forwarded listener.
 */
package com.valbevan.android.bakuatm.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valbevan.android.bakuatm.R;

/**
 * Row of dot drawables, one for each page of the bound ViewPager, with the current page's dot
 * marked; page events are forwarded to the listener set with setOnPageChangeListener.
 */
public class DrawablePagerIndicator extends LinearLayout implements PageIndicator {

    private ViewPager mViewPager;
    /**
     * Only one forwarded listener is held; setting another replaces it, and null stops forwarding.
     */
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;

    public DrawablePagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void setViewPager(ViewPager view) {
        mViewPager = view;
        mViewPager.addOnPageChangeListener(this);
        mCurrentPage = mViewPager.getCurrentItem();
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        // When the page changes, the pager also fires onPageSelected here, which marks the same
        // dot again.
        mViewPager.setCurrentItem(item);
        mCurrentPage = item;
        markCurrent();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    /**
     * Rebuilds the dots from the adapter's page count.
     */
    @Override
    public void notifyDataSetChanged() {
        removeAllViews();
        // A pager without an adapter yields no dots.
        int count = mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            // Padding is in pixels, not dp.
            dot.setPadding(4, 0, 4, 0);
            addView(dot);
        }
        markCurrent();
    }

    private void markCurrent() {
        // A current page outside the dot range leaves every dot unselected.
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i == mCurrentPage
                    ? R.drawable.dot_selected : R.drawable.dot_unselected);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        markCurrent();
        // The dot is marked before the forwarded listener runs.
        if (mListener != null) mListener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) mListener.onPageScrollStateChanged(state);
    }
}

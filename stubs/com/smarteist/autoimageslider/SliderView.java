// Stand-in for com.smarteist.autoimageslider.SliderView (autoimageslider, not served here): a FrameLayout holding
// an androidx ViewPager that shows the pages of the SliderViewAdapter given to setSliderAdapter. It does not
// auto-cycle (no timers); pages change by swiping or setCurrentPagePosition.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

public class SliderView extends FrameLayout {
    private final ViewPager viewPager;
    private SliderViewAdapter sliderAdapter;

    public SliderView(Context context) {
        this(context, null);
    }

    public SliderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SliderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setSliderAdapter(SliderViewAdapter adapter) {
        sliderAdapter = adapter;
        viewPager.setAdapter(adapter);
    }

    public SliderViewAdapter getSliderAdapter() {
        return sliderAdapter;
    }

    public int getCurrentPagePosition() {
        return viewPager.getCurrentItem();
    }

    public void setCurrentPagePosition(int position) {
        viewPager.setCurrentItem(position, false);
    }

    /** The pager that holds the pages' views. */
    public ViewPager getSliderPager() {
        return viewPager;
    }
}

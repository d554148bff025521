// Stand-in for com.github.islamkhsh.CardSliderViewPager (cardslider, not served here): a horizontal, page-snapping
// RecyclerView that shows the cards of its adapter (the app gives it a CardSliderAdapter). No auto-slide timer.
// currentItem is the card last scrolled to (0 at first); setCurrentItem scrolls to a card.
package com.github.islamkhsh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class CardSliderViewPager extends RecyclerView {
    private final LinearLayoutManager pagerLayoutManager;
    private int currentItem;

    public CardSliderViewPager(Context context) {
        this(context, null);
    }

    public CardSliderViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardSliderViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pagerLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        setLayoutManager(pagerLayoutManager);
        new PagerSnapHelper().attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    int first = pagerLayoutManager.findFirstVisibleItemPosition();
                    if (first != NO_POSITION) {
                        currentItem = first;
                    }
                }
            }
        });
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        currentItem = item;
        scrollToPosition(item);
    }
}

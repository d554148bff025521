/*
 * A ViewPager that ignores touch, so its page changes only when code sets it, and that swaps in a
 * scroller which ends each scroll in 1 ms, so page changes look instant. Both constructors install
 * the scroller, so instances built from code and from XML attributes both get it.
 */
package com.talnenia.connect.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.DecelerateInterpolator
import android.widget.Scroller
import androidx.viewpager.widget.ViewPager

class CustomViewPager : ViewPager {
    constructor(context: Context) : super(context) {
        setMyScroller()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setMyScroller()
    }

    // Replaces ViewPager's private scroller through reflection
    private fun setMyScroller() {
        try {
            val viewpager = ViewPager::class.java
            val scroller = viewpager.getDeclaredField("mScroller")
            scroller.setAccessible(true)
            scroller.set(this, MyScroller(context))
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean { // Never allow swiping to switch between pages
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Never allow swiping to switch between pages
        return false
    }

    // Scroller that finishes every scroll in 1 ms
    inner class MyScroller : Scroller {

        constructor(context: Context) : super(context, DecelerateInterpolator()) {}

        override fun startScroll(
            startX: Int,
            startY: Int,
            dx: Int,
            dy: Int,
            duration: Int
        ) {
            super.startScroll(startX, startY, dx, dy, 1)
        }
    }
}

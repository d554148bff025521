package com.talnenia.connect.customviews

import android.content.Context
import android.util.AttributeSet
import com.ogaclejapan.smarttablayout.SmartTabLayout

/**
 * The app's tab strip over a ViewPager (My Challenges): SmartTabLayout, whose setViewPager(ViewPager) makes one tab
 * a page from the adapter's page titles and follows the pager.
 */
class MyTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : SmartTabLayout(context, attrs, defStyle)

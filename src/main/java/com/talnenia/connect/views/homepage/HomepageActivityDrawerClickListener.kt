package com.talnenia.connect.views.homepage

import android.view.View

// Consumes clicks without acting on them.
internal object HomepageActivityDrawerClickListener : View.OnClickListener {
    /**
     * Attaching this listener makes the view clickable, so touches stop here instead of reaching
     * views behind it.
     */
    override fun onClick(v: View) {}
}

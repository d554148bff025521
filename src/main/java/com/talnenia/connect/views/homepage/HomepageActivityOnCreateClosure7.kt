package com.talnenia.connect.views.homepage

import android.view.View

// Consumes clicks without acting on them.
internal object HomepageActivityOnCreateClosure7 : View.OnClickListener {
    override fun onClick(v: View) {}
}

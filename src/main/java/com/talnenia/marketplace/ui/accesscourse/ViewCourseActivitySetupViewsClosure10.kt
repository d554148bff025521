package com.talnenia.marketplace.ui.accesscourse

import androidx.lifecycle.Observer

internal object ViewCourseActivitySetupViewsClosure10 : Observer<String> {

    override fun onChanged(t: String?) {
        //no-op
    }

}

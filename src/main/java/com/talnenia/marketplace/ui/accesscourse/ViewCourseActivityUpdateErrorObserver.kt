/*
 * Observer of String updates that ignores every value it receives, null included.
 */
package com.talnenia.marketplace.ui.accesscourse

import androidx.lifecycle.Observer

internal object ViewCourseActivityUpdateErrorObserver : Observer<String> {

    override fun onChanged(t: String?) {
        //no-op
    }

}

/*
 * Observer for error strings that ignores every value it receives.
 */
package com.talnenia.connect.ui.parent.practice.referencefragment

import androidx.lifecycle.Observer

internal object SubjectErrorObserver : Observer<String> {
    override fun onChanged(lifecycle: String?) {}
}

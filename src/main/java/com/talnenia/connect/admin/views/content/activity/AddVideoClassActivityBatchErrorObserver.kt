/*
 * Receives batch error messages and discards them without any action.
 */
package com.talnenia.connect.admin.views.content.activity

import androidx.lifecycle.Observer

internal object AddVideoClassActivityBatchErrorObserver : Observer<String> {
    override fun onChanged(s: String) {}
}

/*
 * Observer of String values whose onChanged ignores every value it gets.
 */
package com.talnenia.marketplace.ui.privatestore.view

import androidx.lifecycle.Observer

internal object PrivateStoreAllProductsActivityNoOpObserver: Observer<String> {

    override fun onChanged(it: String?) {
    }
}

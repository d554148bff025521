package com.talnenia.marketplace.ui.privatestore.view

import androidx.lifecycle.Observer

internal object PrivateStoreAllProductsActivityOnCreateClosure2: Observer<String> {

    override fun onChanged(it: String?) {
    }
}

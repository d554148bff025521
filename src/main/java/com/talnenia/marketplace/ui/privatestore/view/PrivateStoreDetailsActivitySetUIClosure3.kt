package com.talnenia.marketplace.ui.privatestore.view

import android.view.View

internal object PrivateStoreDetailsActivitySetUIClosure3: View.OnClickListener {

    override fun onClick(it: View?) {
    }
}

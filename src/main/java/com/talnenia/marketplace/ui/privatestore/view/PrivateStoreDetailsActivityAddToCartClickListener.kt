/*
 * Click listener whose onClick does nothing, so taps have no effect.
 */
package com.talnenia.marketplace.ui.privatestore.view

import android.view.View

internal object PrivateStoreDetailsActivityAddToCartClickListener: View.OnClickListener {

    override fun onClick(it: View?) {
    }
}

package com.talnenia.connect.admin.views.store.activity

import com.talnenia.connect.admin.utility.EventListeners

class AddProductsPaymentListener(val observer: AddProductsActivityOnCreateInlinedObserveClosure<*>) : EventListeners {
    override fun click(pos: Int) {
        observer.activity.isShowing = false
        observer.activity.finish()
    }
}

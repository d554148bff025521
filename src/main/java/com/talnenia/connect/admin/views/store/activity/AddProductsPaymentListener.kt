/*
 * A click at any position clears the activity's isShowing flag and then finishes that activity.
 */
package com.talnenia.connect.admin.views.store.activity

import com.talnenia.connect.admin.utility.EventListeners

class AddProductsPaymentListener(val observer: AddProductsActivityBankAccountErrorObserver<*>) : EventListeners {
    override fun click(pos: Int) {
        observer.activity.isShowing = false
        observer.activity.finish()
    }
}

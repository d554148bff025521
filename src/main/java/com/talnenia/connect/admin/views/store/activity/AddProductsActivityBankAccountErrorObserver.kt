/*
 * Whenever the observed value changes, shows a non-cancelable PaymentInfoBottomSheet unless
 * activity.isShowing says one is already up.
 */
package com.talnenia.connect.admin.views.store.activity

import androidx.lifecycle.Observer
import com.talnenia.connect.admin.views.fees.fragment.PaymentInfoBottomSheet

class AddProductsActivityBankAccountErrorObserver<T>(val activity: AddProductsActivity) : Observer<T>{
    override fun onChanged(t: T) {
        (t as Number).toInt()
        if (!activity.isShowing ){
            val paymentInfo = PaymentInfoBottomSheet(AddProductsPaymentListener(this))
            paymentInfo.show(activity.supportFragmentManager, "Payment fragment")
            paymentInfo.isCancelable = false
            // Setting the flag here makes later emissions do nothing until other code resets it.
            activity.isShowing = true
        }
    }
}

/*
 * Observes the custom revenue products response. It fills the fragment's products list through
 * setupProductsRV, and shows a View all sales button wired to that list only when there is at
 * least one item.
 */
package com.talnenia.connect.admin.views.main.fragment

import androidx.lifecycle.Observer
import com.alvalix.talnenia.R
import com.google.android.material.button.MaterialButton
import com.talnenia.connect.admin.model.revenue.RespRevenueProducts
import com.talnenia.connect.utils.ViewUtils

/**
 * Every value is cast to RespRevenueProducts, so this observer must only be attached to data of
 * that type.
 */
class NewRevenueCustomFragmentProductsObserver<T>(val fragment: NewRevenueCustomFragment) :
    Observer<T> {
    override fun onChanged(value: T) {
        var products = (value as RespRevenueProducts).inventory
        // A null inventory is treated as an empty list, which clears the list and hides the
        // button.
        if (products == null) {
            products = emptyList()
        }
        fragment.setupProductsRV(products!!)
        if (products.isNotEmpty()) {
            // The click listener is replaced on every change, so the button opens the most recent
            // list.
            fragment.view!!.findViewById<MaterialButton>(R.id.btnViewAllSales)
                .setOnClickListener(
                    NewRevenueCustomFragmentViewAllSalesClickListener(
                        products,
                        this,
                    ),
                )

            ViewUtils.show(
                fragment.view!!.findViewById<MaterialButton>(R.id.btnViewAllSales),
            )
        } else {
            ViewUtils.hide(
                fragment.view!!.findViewById<MaterialButton>(R.id.btnViewAllSales),
            )
        }
    }
}

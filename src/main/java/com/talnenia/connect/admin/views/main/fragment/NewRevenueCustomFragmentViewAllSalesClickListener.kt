/*
 * Opens RevenueProductInfoListActivity with the observed inventory list. It reaches the fragment
 * through the observer that created this listener.
 */
package com.talnenia.connect.admin.views.main.fragment

import android.content.Intent
import android.view.View
import com.talnenia.connect.admin.model.revenue.RespRevenueProducts
import com.talnenia.connect.admin.views.main.activity.RevenueProductInfoListActivity

class NewRevenueCustomFragmentViewAllSalesClickListener(
    private val productList: List<RespRevenueProducts.Inventory>,
    private val outer: NewRevenueCustomFragmentProductsObserver<*>,
) : View.OnClickListener {

                override fun onClick(view: View?) {
                    // The list is copied into an ArrayList because putParcelableArrayListExtra
                    // takes an ArrayList. The activity reads it under product_list.
                    val newList = ArrayList(productList)
                    val revenueProductInfoActivity = Intent(
                        outer.fragment.requireContext(),
                        RevenueProductInfoListActivity::class.java
                    )
                    revenueProductInfoActivity.putParcelableArrayListExtra(
                        "product_list",
                        newList
                    )
                    outer.fragment.startActivity(revenueProductInfoActivity)
                }
            }

/*
 * A singleton observer for chart revenue whose onChanged ignores every value, null included.
 */
package com.talnenia.connect.admin.views.main.fragment

import androidx.lifecycle.Observer
import com.talnenia.connect.admin.model.revenue.RespChartWiseRevenue

internal object RevenueMonthFragmentChartRevenueObserver : Observer<RespChartWiseRevenue> {
    override fun onChanged(it: RespChartWiseRevenue?) {}
}

/*
 * An EventListeners implementation whose click accepts a position and does nothing.
 */
package com.talnenia.connect.admin.views.main.fragment

import com.talnenia.connect.admin.utility.EventListeners

class RevenueMonthFragmentTransactionClickListener internal constructor() : EventListeners {
    override fun click(pos: Int) {
    }

}

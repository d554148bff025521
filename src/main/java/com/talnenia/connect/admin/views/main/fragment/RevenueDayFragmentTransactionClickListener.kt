/*
 * An EventListeners implementation whose click takes a position and does nothing.
 */
package com.talnenia.connect.admin.views.main.fragment

import com.talnenia.connect.admin.utility.EventListeners

class RevenueDayFragmentTransactionClickListener internal constructor() : EventListeners {
    override fun click(pos: Int) {
    }

}

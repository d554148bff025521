/*
 * Uses the spinner position as an index into activity.batchList. It records that batch's id as
 * selectedBatchID and fetches its video classes. A missing entry or null id is ignored.
 */
package com.talnenia.connect.admin.views.content.activity

import android.view.View
import android.widget.AdapterView

/** The batch spinner of AdminVideoContentActivity: the picked batch's video classes are fetched. */
internal class AdminVideoContentActivityBatchSelectedListener(
    private val observer: AdminVideoContentActivityBatchesObserver
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val activity = observer.activity
        activity.batchList?.getOrNull(position)?._id?.let {
            activity.selectedBatchID = it
            activity.callFetchVideoClassAPI(it)
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}

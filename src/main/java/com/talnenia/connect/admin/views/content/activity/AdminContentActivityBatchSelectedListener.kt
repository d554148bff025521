/*
 * Maps the picked spinner position to the same index in activity.batchList. It stores that batch's
 * _id as selectedBatchID and fetches the batch's folders. An out-of-range position or a null id
 * changes nothing.
 */
package com.talnenia.connect.admin.views.content.activity

import android.view.View
import android.widget.AdapterView

/** The batch spinner of AdminContentActivity: the picked batch's folders are fetched. */
internal class AdminContentActivityBatchSelectedListener(
    private val observer: AdminContentActivityBatchesObserver
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val activity = observer.contentActivity
        activity.batchList?.getOrNull(position)?._id?.let {
            activity.selectedBatchID = it
            activity.callFetchContentFoldersAPI(it)
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}

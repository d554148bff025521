/*
 * Opens the delete confirmation for activity.batchId and installs a shared callback on
 * BatchManageActivity that closes the activity when the confirmation reports back.
 */
package com.talnenia.connect.admin.views.batch.activity

import android.view.View
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.admin.views.main.fragment.AdminDeleteConfirmationFragment

class BatchManageActivityDeleteBatchClickListener(private val activity: BatchManageActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        // open delete confirmation dialog
        val deleteConfirmationFragment = AdminDeleteConfirmationFragment(
            activity.batchId,
            activity
        )
        deleteConfirmationFragment.show(activity.supportFragmentManager, "Delete Batch")

        // Static and replaced on each click, so only the most recent listener receives the
        // callback; its pos argument is ignored.
        BatchManageActivity.eventListenerInterface = object : EventListeners {
            override fun click(pos: Int) {
                activity.finish()
            }
        }
    }
}

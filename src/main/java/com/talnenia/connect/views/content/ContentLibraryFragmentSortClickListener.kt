/*
 * Opens a sort dialog preselected with the fragment's filterValue. Choosing option pos writes it
 * back and reloads the batch's content with that value, so the next opening shows the new choice.
 */
package com.talnenia.connect.views.content

import android.view.View
import com.talnenia.connect.admin.utility.EventListeners

internal class ContentLibraryFragmentSortClickListener(private val fragment: ContentLibraryFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        val dialog: SortDialog = SortDialog(object : EventListeners {
            override fun click(pos: Int) {
                fragment.filterValue = pos
                fragment.callBatchWiseContentApi(fragment.batchId, pos)
            }
        }, fragment.filterValue)
        // The dialog is shown only while the fragment has a context.
        fragment.context?.let { dialog.showDialog(it) }

    }
}

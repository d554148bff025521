/*
 * A row click opens a SubfolderActionFragment for the file at that position. When the fragment
 * reports back, the file's _id goes into activity.fid and a DeleteConfirmationFragment is shown.
 * The flag argument plays no part.
 */
package com.talnenia.connect.admin.views.content.activity

import com.talnenia.connect.admin.utility.DualEventListeners
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.admin.views.content.fragment.SubfolderActionFragment
import com.talnenia.connect.admin.views.main.fragment.DeleteConfirmationFragment
import com.talnenia.connect.model.content.FilesItem

class AdminContentListActivityFileClickListener internal constructor(
    private val activity: AdminContentListActivity,
    private val fileList: List<FilesItem>,
) : DualEventListeners {

    override fun click(pos: Int, flag: Int) {
        // Copied because the inner callback's own pos parameter shadows this one; the inner pos is
        // ignored.
        val rowPos = pos
        val fileActionFragment = SubfolderActionFragment(fileList[pos], object : EventListeners {
            override fun click(pos: Int) {
                // The id is left on the activity, since the confirmation fragment is given only
                // the number 4.
                activity.fid = fileList[rowPos]._id!!
                DeleteConfirmationFragment(4).show(activity.supportFragmentManager, "Delete Batch")
            }
        })
        fileActionFragment.show(activity.supportFragmentManager, "Subfolder Action")
    }
}

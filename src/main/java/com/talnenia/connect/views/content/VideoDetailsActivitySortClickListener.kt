/*
 * Opens a sort dialog preselected with the activity's current filterValue, and when a position is
 * chosen, stores it and refetches the video details for the same cid with that position as the
 * sort value.
 */
package com.talnenia.connect.views.content

import android.view.View
import com.talnenia.connect.admin.utility.EventListeners

class VideoDetailsActivitySortClickListener(private val activity: VideoDetailsActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        VideosSortDialog(object : EventListeners {
            override fun click(pos: Int) {
                // Saved before the fetch, so the next dialog opens on the position just chosen.
                activity.filterValue = pos
                activity.fetchVideoDetails(activity.cid, pos)
            }
        }, activity.filterValue).showDialog(activity)
    }
}

package com.talnenia.marketplace.ui.accesscourse

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Marks the course content as loaded once a layout pass has completed with a non-empty section list.
 */
class ViewCourseActivityContentLayoutManager(context: Context, private val activity: ViewCourseActivity, private val courseSectionList : List<*>) :
    LinearLayoutManager(context) {

    /**
     * The section list is fixed at construction, so the check below always reads the same list.
     */
    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        // The flag is only ever set to true. An empty section list leaves it false after any
        // number of layout passes.
        if (!activity.isContentLoaded && courseSectionList.isNotEmpty()) {
            activity.isContentLoaded = true
        }
    }

}

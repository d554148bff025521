/*
 * Switches the purchased-course screen between its empty state and a course list each time a new
 * RespMyCourse arrives. A null data payload, a null item list or an empty item list shows the
 * empty state. A non-empty list builds a new MyCourseAdapter, stores it on the activity and
 * attaches it to the course RecyclerView.
 */
package com.talnenia.marketplace.ui.mycourses

import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.talnenia.connect.model.marketplace.RespMyCourse
import com.talnenia.marketplace.R.id as Id

internal class MyPurchasedCoursesActivityCoursesObserver constructor(internal val activity: MyPurchasedCoursesActivity) :
    Observer<RespMyCourse> {
    override fun onChanged(course: RespMyCourse) {
        if (course.data == null) {
            activity.enableEmptyCourse(true)
            val toolbarMyCourse: View = activity.findViewById(Id.toolbar_my_courses)
            // The search icon is found inside the toolbar view and is hidden only in this
            // null-data branch; no other branch changes its visibility.
            val imgToolbarSearch = toolbarMyCourse.findViewById<ImageView>(Id.imgToolbarSearch)
            imgToolbarSearch.visibility = View.INVISIBLE
        } else {
            activity.enableEmptyCourse(false)
            val myCourseList = course.data?.items
            if (myCourseList != null) {
                if (myCourseList.isNotEmpty()) {
                    activity.showProgress(false)
                    activity.enableEmptyCourse(false)
                    // A new adapter is built on every non-empty emission and replaces the one the
                    // activity held; this observer is handed to the search listener.
                    activity.courseAdapter = MyCourseAdapter(
                        activity,
                        myCourseList,
                        MyPurchasedCoursesActivitySearchResultListener(this)
                    )
                    val rvStoreMyCourses = activity.findViewById<RecyclerView>(Id.rv_store_my_courses)
                    rvStoreMyCourses.adapter = activity.courseAdapter

                } else {
                    activity.enableEmptyCourse(true)
                }

            } else {
                activity.enableEmptyCourse(true)
            }
        }
    }

}

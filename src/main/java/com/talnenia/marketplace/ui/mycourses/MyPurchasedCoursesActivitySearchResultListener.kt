/*
 * Forwards the course adapter's search-result events to the activity, which switches between the
 * empty state and the course list.
 */
package com.talnenia.marketplace.ui.mycourses

class MyPurchasedCoursesActivitySearchResultListener internal constructor(private val observer: MyPurchasedCoursesActivityCoursesObserver) : MyCourseAdapter.MyCourseListener {
    override fun onEmptySearchResult() {
        observer.activity.enableEmptyCourse(true)
    }
    override fun onNonEmptyResult() {
        observer.activity.enableEmptyCourse(false)
    }
}

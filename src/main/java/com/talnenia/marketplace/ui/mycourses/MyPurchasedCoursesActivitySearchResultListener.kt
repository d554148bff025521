package com.talnenia.marketplace.ui.mycourses

class MyPurchasedCoursesActivitySearchResultListener internal constructor(private val closure: MyPurchasedCoursesActivityCoursesObserver) : MyCourseAdapter.MyCourseListener {
    override fun onEmptySearchResult() {
        closure.activity.enableEmptyCourse(true)
    }
    override fun onNonEmptyResult() {
        closure.activity.enableEmptyCourse(false)
    }
}

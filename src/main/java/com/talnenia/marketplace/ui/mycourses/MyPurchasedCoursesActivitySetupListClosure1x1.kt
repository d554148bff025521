package com.talnenia.marketplace.ui.mycourses

class MyPurchasedCoursesActivitySetupListClosure1x1 internal constructor(private val closure: MyPurchasedCoursesActivitySetupListClosure) : MyCourseAdapter.MyCourseListener {
    override fun onEmptySearchResult() {
        closure.activity.enableEmptyCourse(true)
    }
    override fun onNonEmptyResult() {
        closure.activity.enableEmptyCourse(false)
    }
}

package com.talnenia.connect.views.doubt

import com.pixplicity.easyprefs.library.Prefs

class FilterDoubtsBottomSheetChapterFilterListener internal constructor(
    private val closure: FilterDoubtsBottomSheetChaptersObserver
) : DoubtsFilterListner {
    override fun click(id: String, pos: Int) {
        Prefs.putString("chapter_filter", id)
        closure.sheet.cFilterDoubtAdapter.notifyDataSetChanged()
        closure.sheet.chapt = id
    }
}

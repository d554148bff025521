/*
 * Handles a tap on a chapter filter: the chapter id is saved under "chapter_filter", the adapter
 * rebinds, and the sheet's chapt records the choice.
 */
package com.talnenia.connect.views.doubt

import com.pixplicity.easyprefs.library.Prefs

class FilterDoubtsBottomSheetChapterFilterListener internal constructor(
    private val observer: FilterDoubtsBottomSheetChaptersObserver
) : DoubtsFilterListner {
    override fun click(id: String, pos: Int) {
        Prefs.putString("chapter_filter", id)
        observer.sheet.cFilterDoubtAdapter.notifyDataSetChanged()
        observer.sheet.chapt = id
    }
}

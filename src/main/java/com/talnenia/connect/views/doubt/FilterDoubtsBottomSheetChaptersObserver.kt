/*
 * Fills the chapter row of FilterDoubtsBottomSheet each time the chapter list changes. Chapters
 * are copied into the sheet's chapterList as Batche entries, and the progress bar is swapped for a
 * horizontal RecyclerView. A fresh FilterDoubtsAdapter is then set, and its taps go to
 * FilterDoubtsBottomSheetChapterFilterListener.
 */
package com.talnenia.connect.views.doubt

import android.view.View
import android.widget.ProgressBar
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.data.model.analysis.Chapters
import com.talnenia.connect.data.model.user.Batche

class FilterDoubtsBottomSheetChaptersObserver(private val bottomSheet: FilterDoubtsBottomSheet) : Observer<List<Chapters>> {
    /**
     * Lets the tap listener reach the sheet's adapter and chapt.
     */
    internal val sheet: FilterDoubtsBottomSheet get() = bottomSheet

    override fun onChanged(chapters: List<Chapters>?) {

        // Cleared first so each emission replaces the list; null or empty input leaves the row
        // empty but still shown.
        bottomSheet.chapterList.clear()
            if (!chapters.isNullOrEmpty()) {
                // Convert each chapter into a selectable filter entry, skipping duplicates
                for (i in 0 until chapters.size) {
                    val batche = Batche()
                    batche.id = chapters[i].id
                    batche.name = chapters[i].name
                    // Batche's equals decides what counts as a duplicate.
                    if (!bottomSheet.chapterList.contains(batche))
                        bottomSheet.chapterList.add(batche)
                }

            }


        bottomSheet.view!!.findViewById<ProgressBar>(R.id.pb_chap).visibility = View.GONE
        bottomSheet.view!!.findViewById<RecyclerView>(R.id.rvChap).visibility = View.VISIBLE
        bottomSheet.view!!.findViewById<RecyclerView>(R.id.rvChap).layoutManager = LinearLayoutManager(
            bottomSheet.context, LinearLayoutManager.HORIZONTAL, false
        )
            // The sheet must be attached, because a null context or view makes the !! throw.
            bottomSheet.cFilterDoubtAdapter = bottomSheet.context?.let {
                FilterDoubtsAdapter(
                    it, bottomSheet.chapterList, FilterDoubtsBottomSheetChapterFilterListener(this)
                )
            }!!
            // Set after cFilterDoubtAdapter is assigned, because the tap listener reads that
            // field.
            bottomSheet.view!!.findViewById<RecyclerView>(R.id.rvChap).adapter = bottomSheet.cFilterDoubtAdapter
    }
}

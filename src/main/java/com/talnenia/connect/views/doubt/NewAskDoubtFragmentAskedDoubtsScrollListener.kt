package com.talnenia.connect.views.doubt

import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.concurrent.atomic.AtomicReference

/**
 * Watches the scrolling of the asked-doubts list of [NewAskDoubtFragment] through its layout manager and notes
 * when the last doubt comes into view ([reachedEnd]).
 */
class NewAskDoubtFragmentAskedDoubtsScrollListener(
    private val layoutManager: AtomicReference<LinearLayoutManager?>
) : RecyclerView.OnScrollListener() {

    var reachedEnd = false
        private set

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Scrolls before a layout manager is set are ignored, and reachedEnd keeps its value.
        val manager = layoutManager.get() ?: return
        val visibleItemCount = manager.childCount
        val totalItemCount = manager.itemCount
        val pastVisibleItems = manager.findFirstVisibleItemPosition()
        // Example: 10 items with the first visible at 6 and 4 on screen gives 10 >= 10, so the end
        // is reached. An empty list never counts as the end.
        val atEnd = totalItemCount > 0 && visibleItemCount + pastVisibleItems >= totalItemCount
        // Logs only when the end is first reached, not on every scroll while it stays in view.
        if (atEnd && !reachedEnd) Log.i("AskedDoubts", "end of the list: $totalItemCount doubts")
        reachedEnd = atEnd
    }
}

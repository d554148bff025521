/*
 * Builds and shows a cancellable, titleless dialog that lists batches in a RecyclerView, passing
 * the saved "doubtfiltername" value to the adapter as the current selection. Picking an entry
 * hands it to the adapter's sortDoubt. If the picked name differs from the saved one, a
 * SortDoubtEvent with its id is posted on the default EventBus. The dialog closes half a second
 * later.
 */
package com.talnenia.connect.customviews

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.view.Window
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.data.model.user.Batche
import com.talnenia.connect.ui.parent.dashboard.BatchAdapter
import com.talnenia.connect.utils.events.SortDoubtEvent
import org.greenrobot.eventbus.EventBus

class SortDoubtsDialog {
    private lateinit var mAdapter: BatchAdapter

  fun showDialog(activity: Context, list: List<Batche>) {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.custom_dialog)
      val tvHeader = dialog.findViewById<BoldTextView>(R.id.tvHeader)
        tvHeader.text = "SORT DOUBTS BY"
      val rvBoards=dialog.findViewById(R.id.batches_recycler)as RecyclerView
        // The first batch's name is the default when nothing is saved, so the list must hold at
        // least one entry.
        val selected = Prefs.getString("doubtfiltername", list[0].name)
        mAdapter = BatchAdapter(list, activity, selected
        ) {
            mAdapter.sortDoubt(it)
            if (selected != null) {
                if (!selected.contentEquals(it.name)) {
                    EventBus.getDefault().post(SortDoubtEvent(it.id))
                }
            }
            Handler().postDelayed({
                dialog.dismiss()
            }, 500)
        }
        val mLayoutManager = LinearLayoutManager(activity)
        rvBoards.layoutManager = mLayoutManager
        rvBoards.adapter = mAdapter
        dialog.show()
    }
}

/*
 * Shows a cancelable, untitled dialog for choosing a course batch from the given Batche items. The
 * "course_batch_name" value read at open time is shared with the adapter. A tap calls
 * updateCourseBatch and posts a CourseBatchEvent with the row's id only if the row's name differs
 * from that value. The dialog is dismissed 500 ms later.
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
import com.talnenia.connect.utils.events.CourseBatchEvent
import org.greenrobot.eventbus.EventBus

class CourseBatchCustomDialog {
    private lateinit var mAdapter: BatchAdapter

    fun showDialog(activity: Context, list: List<Batche>) {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.custom_dialog)
        val batchesRecycler = dialog.findViewById(R.id.batches_recycler) as RecyclerView
        // Falls back to the first item's name, so the list needs at least one entry. If nothing is
        // stored and the first row is tapped, no event is sent.
        val selectedBatch = Prefs.getString("course_batch_name", list[0].name)
        val callback: (Batche) -> Unit = { batche: Batche ->
            mAdapter.updateCourseBatch(batche)
            if (selectedBatch != null) {
                if (!selectedBatch.contentEquals(batche.name)) {
                    EventBus.getDefault().post(CourseBatchEvent(batche.id))
                }
            }
            Handler().postDelayed({
                dialog.dismiss()
            }, 500)
        }
        mAdapter = BatchAdapter(list, activity, selectedBatch, callback)
        batchesRecycler.layoutManager = LinearLayoutManager(activity)
        batchesRecycler.adapter = mAdapter
        dialog.show()
    }
}

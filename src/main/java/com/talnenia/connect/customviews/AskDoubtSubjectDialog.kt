/*
 * Shows a cancelable, untitled dialog that lists the given Batche items so the user can pick a
 * subject. It uses the custom_dialog layout and a BatchAdapter. The value stored under
 * "ask_subject_name" is read once and given to the adapter. A tapped row goes to the adapter's
 * updateAskSubject. An AskDoubtSubjectEvent with the row's id is posted on the default EventBus
 * only when the row's name differs from that stored value. The dialog then dismisses itself 500 ms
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
import com.talnenia.connect.utils.events.AskDoubtSubjectEvent
import org.greenrobot.eventbus.EventBus

class AskDoubtSubjectDialog {
    /**
     * Set in showDialog after the callback is built. The callback reads it only when a row is
     * tapped, and by then it has been assigned.
     */
    private lateinit var mAdapter: BatchAdapter

    fun showDialog(activity: Context, list: List<Batche>) {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.custom_dialog)
        val header = dialog.findViewById(R.id.tvHeader) as BoldTextView
        header.text = "SELECT SUBJECT"
        val batchesRecycler = dialog.findViewById(R.id.batches_recycler) as RecyclerView
        // Read once per dialog, so every tap is compared with this snapshot and not with any later
        // change to the preference.
        val selectedBatch = Prefs.getString("ask_subject_name", "")
        val callback: (Batche) -> Unit = { batche: Batche ->
            mAdapter.updateAskSubject(batche)
            if (selectedBatch != null) {
                if (!selectedBatch.contentEquals(batche.name)) {
                    EventBus.getDefault().post(AskDoubtSubjectEvent(batche.id))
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

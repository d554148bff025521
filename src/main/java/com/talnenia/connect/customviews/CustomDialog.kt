/*
 * Shows a cancelable, untitled dialog that lists batches through BatchAdapter, marking the batch
 * saved under current_batch in Prefs, or the first batch if none is saved. Picking a different
 * batch posts a BatchEvent with its id on the default EventBus. Any pick updates the adapter and
 * closes the dialog at once. The choice is not written back to Prefs here.
 */
package com.talnenia.connect.customviews

import android.app.Dialog
import android.content.Context
import android.view.Window
import androidx.core.R
import androidx.recyclerview.widget.RecyclerView
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.data.model.user.Batche
import com.talnenia.connect.ui.parent.dashboard.BatchAdapter
import com.talnenia.connect.utils.events.BatchEvent
import org.greenrobot.eventbus.EventBus

class CustomDialog {

    private lateinit var mAdapter: BatchAdapter

    fun showDialog(activity: Context,
                   list: List<Batche>) {
        val  dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.custom_dialog)

        val recyclerView = dialog.findViewById<RecyclerView>( com.alvalix.talnenia.R.id.batches_recycler)
        // list must not be empty: its first element is read for the default argument even when a
        // value is already saved.
        val currentBatch =
            Prefs.getString("current_batch", list.get(0).name)

        mAdapter =
            BatchAdapter(
                list,
                activity,
                currentBatch
                ) {
                    mAdapter.update(it)
                    if (currentBatch != null) {
                        if (!currentBatch.contentEquals(it.name)) {

                            val batchEvent = BatchEvent(it.id)
                            EventBus.getDefault().post(batchEvent)
                        }
                    }

                    dialog.dismiss()
            }

        recyclerView.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(activity)
        recyclerView.adapter = mAdapter
        dialog.show()

    }
}

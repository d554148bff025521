/*
 * Shows a titleless dialog listing chapters through BatchAdapter and marks the tapped one. It
 * posts an AskDoubtChapterEvent when the tapped chapter differs from the saved chapter name, then
 * closes half a second later. The adapter is kept in a field because the click callback, built
 * first, reaches it only when a row is tapped. By then the field has been set.
 */
package com.talnenia.connect.customviews

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.view.Window

import androidx.core.R
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.data.model.user.Batche
import com.talnenia.connect.ui.parent.dashboard.BatchAdapter
import com.talnenia.connect.utils.events.AskDoubtChapterEvent

import org.greenrobot.eventbus.EventBus

class AskDoubtChapterDialog {
    private lateinit var mAdapter: BatchAdapter

    fun showDialog(activity: Context, list: (List<Batche>)) {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.custom_dialog)

        val heading = dialog.findViewById<BoldTextView>(com.alvalix.talnenia.R.id.tvHeader)
        heading.text = "SELECT CHAPTER"

        val batchRecycler = dialog.findViewById<RecyclerView>(com.alvalix.talnenia.R.id.batches_recycler)

        // The saved name is read once when the dialog opens and compared by name, while the event
        // carries the id. Example: with "Algebra" saved, tapping "Algebra" posts nothing but still
        // closes the dialog.
        val currentBatch = Prefs.getString("ask_chapter_name", "")

        val callBack: (Batche) -> Unit = {
            mAdapter.updateAskChapter(it)
            if (!currentBatch.contentEquals(it.name)) {
                EventBus.getDefault().post(AskDoubtChapterEvent(it.id))
            }

            Handler().postDelayed({
                dialog.dismiss()
            }, 500)
        }

        mAdapter = BatchAdapter(list, activity, currentBatch, callBack)

        batchRecycler.layoutManager = LinearLayoutManager(activity)

        batchRecycler.adapter = mAdapter


        dialog.show()
    }
}

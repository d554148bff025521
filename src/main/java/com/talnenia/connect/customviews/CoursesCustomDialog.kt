/*
 * Shows a cancelable, untitled dialog that lists courses in a RecyclerView, with the course saved
 * under current_course in Prefs marked by QuizzesCourseAdapter. Picking a row updates the adapter.
 * If the pick differs from the saved course, it also posts a CourseEvent with the course id on the
 * default EventBus and saves the new name. The dialog closes 500 ms after any pick.
 */
package com.talnenia.connect.customviews

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.view.Window
import androidx.core.R
import androidx.recyclerview.widget.RecyclerView
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.data.model.user.Batche
import com.talnenia.connect.ui.parent.quiz.QuizzesCourseAdapter
import com.talnenia.connect.utils.events.CourseEvent
import org.greenrobot.eventbus.EventBus

class CoursesCustomDialog {
    private lateinit var mAdapter: QuizzesCourseAdapter
    fun showDialog(activity: Context,
                   list: List<Batche>) {
        val  dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.custom_dialog)

        val recyclerView = dialog.findViewById<RecyclerView>( com.alvalix.talnenia.R.id.batches_recycler)
        val heading = dialog.findViewById<BoldTextView>(com.alvalix.talnenia.R.id.tvHeader)
        heading.setText("Select Course")

        val currentBatch =
            Prefs.getString("current_course", "")

        // mAdapter is a lateinit field because the click lambda refers to the adapter being built
        // here; it is assigned before any click can run.
        mAdapter =
            QuizzesCourseAdapter(
                list,
                activity,
                currentBatch,
                {
                    mAdapter.update(it)
                    // currentBatch is the value read when the dialog opened, so picking the course
                    // that is already saved neither posts an event nor writes Prefs.
                    if (currentBatch != null) {
                        if (!currentBatch.contentEquals(it.name)) {

                            val batchEvent =  CourseEvent(it.id)
                            EventBus.getDefault().post(batchEvent)

                            Prefs.putString("current_course", it.name)
                        }
                    }
                    Handler().postDelayed({
                        dialog.dismiss()
                    },500 )
                })

        recyclerView.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(activity)
        recyclerView.adapter = mAdapter
        dialog.show()

    }
}

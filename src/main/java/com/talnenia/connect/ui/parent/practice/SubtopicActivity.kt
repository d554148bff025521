/*
 * Shows the subtopics of one chapter as a list. onCreate reads the chapter id from the launching
 * intent, asks the injected view model to load that chapter's subtopics, and observes two streams
 * from it. Each subtopic result is copied into Chapters items holding the subtopic id and name,
 * given to a ChapterAdapter in "Subtopic" mode, and the progress indicator is hidden. Error values
 * from the second stream are shown as messages.
 */
package com.talnenia.connect.ui.parent.practice

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.alvalix.talnenia.R
import com.talnenia.connect.data.model.analysis.Chapters
import com.talnenia.connect.ui.parent.practice.fullcourse.ChapterAdapter
import com.talnenia.connect.ui.parent.practice.viewmodel.DashBoardViewModel
import com.talnenia.connect.utils.ToolbarHelper
import com.talnenia.connect.utils.Utils
import kotlinx.android.synthetic.main.activity_subtopic.*
import org.koin.android.ext.android.inject

class SubtopicActivity : AppCompatActivity() {
    private lateinit var mAdapter: ChapterAdapter
    private val dashBoardViewModel: DashBoardViewModel by inject()
    private var chapterId: String = ""
    private val toolbarHelper: ToolbarHelper by inject()
    private val utils: Utils by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subtopic)
        // The launcher must supply a "chapterId" extra; without it the !! throws a
        // NullPointerException.
        chapterId = intent.getStringExtra("chapterId")!!
        dashBoardViewModel.getSubtopicListData(chapterId)
        toolbarHelper.setToolbarBackButton(this, "Sub Topics", false)
        dashBoardViewModel.subtopicResultData().observe(this, Observer {
            it?.let { res ->
                val lstSubjects = mutableListOf<Chapters>()
                res.subTopics.forEach { sub ->
                    val subject = Chapters()
                    subject.id = sub.id
                    subject.name = sub.name
                    lstSubjects.add(subject)
                }
                // Every emission builds a new adapter, so the list is replaced each time rather
                // than updated.
                mAdapter = ChapterAdapter(lstSubjects, this, "Subtopic")
                subtopics_recycler.layoutManager = LinearLayoutManager(this)
                subtopics_recycler.adapter = mAdapter
                // The progress indicator is hidden only on success; an error leaves it showing.
                progress.visibility = View.GONE
            }
        })
        dashBoardViewModel.subjectError().observe(this, Observer {
            it?.let {
                utils.showMessage(it)
            }
        })
    }
}

/*
 * Lists the subjects of one course for practice and opens practice details for the subject the
 * user picks. onCreate reads the course id from the intent, shows the progress bar and asks the
 * view model for that course's subjects. The answer arrives through the observed LiveData, where
 * each subject is copied into a Courses item in courseList. setUpRv shows that list, and on a tap
 * it saves the chosen subject to Prefs and starts PracticeDetailsActivity with the subject id.
 */
package com.talnenia.connect.views.practice

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.data.model.courses.Courses
import com.talnenia.connect.data.model.courses.Subject
import com.talnenia.connect.ui.parent.practice.PracticeDetailsActivity
import com.talnenia.connect.ui.parent.practice.SubjectAdapter
import com.talnenia.connect.ui.parent.practice.viewmodel.DashBoardViewModel
import com.talnenia.connect.utils.ChapterSelectListner
import com.talnenia.connect.utils.ToolbarHelper
import com.talnenia.connect.utils.Utils

import org.koin.android.ext.android.inject

class PracticeSubjectActivity : AppCompatActivity() {

    private val toolbarHelper: ToolbarHelper by inject()
    private val dashBoardViewModel: DashBoardViewModel by inject()
    /**
     * Refilled on each emission and read by position in the click handler, so taps always refer to
     * the latest list.
     */
    private val courseList = mutableListOf<Courses>()
    private val utils: Utils by inject()
    var courseId = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_practice_subject)

        findViewById<TextView>(R.id.tvToolbarHeading).text = "Practice"

        findViewById<LinearLayout>(R.id.btToolbarBack).setOnClickListener {
            super.onBackPressed()
        }

        // Whoever starts this screen must pass the course id under the "courseid" extra.
        courseId = intent.getStringExtra("courseid")

        findViewById<ProgressBar>(R.id.pbar).visibility = View.VISIBLE
        dashBoardViewModel.getSubjectList(courseId)

        // Each emission rebuilds the rows; clearing first keeps a repeated emission from doubling
        // the entries.
        dashBoardViewModel.subjectResultData().observe(this, Observer<List<Subject>> {
            courseList.clear()
            findViewById<ProgressBar>(R.id.pbar).visibility = View.GONE
            for (subject in it) {
                var mCourse = Courses()
                mCourse.id = subject.id
                mCourse.courseName = subject.name
                // Only the id, name, logo and background colour come from the subject; the
                // description and percentage are the same on every row.
                mCourse.desc = "How the universe behaves with"
                mCourse.percentage = 74
                mCourse.imageUrl = subject.logo
                mCourse.bgColor = subject.bgColor
                courseList.add(mCourse)
            }
            // Both branches set the adapter, so an empty result also replaces rows shown earlier.
            if (courseList.isEmpty()) {
                setUpRv(courseList)
                findViewById<LinearLayout>(R.id.ll_noSubject).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.ll_noSubject).visibility = View.GONE
                setUpRv(courseList)
            }
        })
    }

    private fun setUpRv(courseList: List<Courses>) {
        findViewById<RecyclerView>(R.id.rvSubjectList).layoutManager =
            LinearLayoutManager(this@PracticeSubjectActivity)
        findViewById<RecyclerView>(R.id.rvSubjectList).adapter =
            SubjectAdapter(
                this@PracticeSubjectActivity,
                courseList,
                object : ChapterSelectListner {
                    override fun click(pos: Int) {
                        var bundle = Bundle()
                        // The name and id are kept under "subject_studied" and "studied_id"; the
                        // id also goes to PracticeDetailsActivity as "subjectid".
                        Prefs.putString("subject_studied", courseList.get(pos).courseName)
                        Prefs.putString("studied_id", courseList.get(pos).id)
                        bundle.putString("subjectid", courseList.get(pos).id)


                        utils.startNewActivity(
                            this@PracticeSubjectActivity,
                            bundle,
                            PracticeDetailsActivity::class.java
                        )
                    }
                })
    }
}

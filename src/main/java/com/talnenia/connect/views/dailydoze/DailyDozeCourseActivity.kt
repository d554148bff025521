/*
 * Shows the courses returned by the dashboard view model as a list and opens the quiz-of-the-day
 * screen for the tapped course. onCreate sets up the toolbar, asks the view model for courses,
 * then observes its course and error results. The adapter reports taps back through a
 * ChapterSelectListner, whose callback builds the launch bundle.
 */
package com.talnenia.connect.views.dailydoze

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.data.model.user.Batche
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.ui.parent.practice.viewmodel.DashBoardViewModel
import com.talnenia.connect.utils.ChapterSelectListner
import com.talnenia.connect.utils.Constants
import com.talnenia.connect.utils.ToolbarHelper
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.views.quizoftheday.QuizOfTheDayActivity
import org.koin.android.ext.android.inject

class DailyDozeCourseActivity : AppCompatActivity() {
    private val toolbarHelper: ToolbarHelper by inject()
    val userService: UserService = ApiUtils.getUserService()
    val utils: Utils by inject()
    private var batchList: List<Batche> = ArrayList()
    private val myViewModel: DashBoardViewModel by inject()
    private val dashBoardViewModel: DashBoardViewModel by inject()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_daily_doze_course)
        findViewById<TextView>(R.id.tvToolbarHeading).text="Daily Dose"
// The back button in the custom toolbar goes straight to the superclass back handling.
findViewById<LinearLayout>(R.id.btToolbarBack).setOnClickListener {
    super.onBackPressed()
}
        //getting course list
        myViewModel.getCoursesFromServer()
        // Each emission is handled on its own. A null result or an empty course list leaves the
        // RecyclerView as it was, while a non-empty list gets a fresh layout manager and a fresh
        // adapter.
        myViewModel.courseResultData().observe(this, { courses ->
            if (courses != null) {
                if (courses.getCourseOffered().isNotEmpty()) {
                    findViewById<RecyclerView>(R.id.rvDailyDozeCourse)
                        .setLayoutManager(LinearLayoutManager(this))
                    findViewById<RecyclerView>(R.id.rvDailyDozeCourse)
                        .setAdapter(
                            DailyDozeCourseAdapter(
                                this,
                                courses.getCourseOffered(),
                                object :
                                    ChapterSelectListner {
                                    // pos indexes the course list captured from this emission, so
                                    // a tap on the third row sends the id of
                                    // getCourseOffered()[2].
                                    override fun click(pos: Int) {
                                        val bundle = Bundle()
                                        // The course id goes under the key qodcourse in the bundle
                                        // handed to startNewActivity.
                                        bundle.putString(
                                            "qodcourse",
                                            courses.getCourseOffered().get(pos).getId()
                                        )
                                        // The IS_QOD preference is written before the next screen
                                        // is started.
                                        Prefs.putBoolean(Constants.IS_QOD, true)
                                        utils.startNewActivity(
                                            this@DailyDozeCourseActivity,
                                            bundle,
                                            QuizOfTheDayActivity::class.java
                                        )
                                    }
                                })
                        )
                }

            }
        })
        // Error messages from the view model are shown through Utils and leave the list untouched.
        myViewModel.subjectError().observe(this, { s: String ->
            utils.showError(s)
        })

    }

}

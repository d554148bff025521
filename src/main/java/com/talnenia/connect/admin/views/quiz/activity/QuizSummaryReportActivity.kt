/*
 * Opens the summary report for the quiz whose id comes in the "quiz id" extra and sets up the
 * toolbar title and back button. It observes the view model's summary and error LiveData, and
 * error messages appear as toasts. Observers are registered in onCreate, before onResume asks the
 * view model for the report. The request runs again on every resume.
 */
package com.talnenia.connect.admin.views.quiz.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.alvalix.talnenia.R
import com.talnenia.connect.admin.views.quiz.viewmodel.AdminQuizViewModel
import org.koin.android.ext.android.inject

class QuizSummaryReportActivity : AppCompatActivity() {
    private val quizViewModel: AdminQuizViewModel by inject()
    /**
     * Stays empty if there is no intent; onResume then passes it along without a blank check.
     */
    private var quizId: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quiz_summary_report)
        if (intent != null) {
            // The `!!` throws when the intent lacks the "quiz id" extra.
            quizId = intent.getStringExtra("quiz id")!!
        }
        val toolbar: View = findViewById(R.id.toolbar_quizReport)
        val textView: TextView = toolbar.findViewById(R.id.tvAdminToolbarHeading)
        textView.text = ("Summary Report")
        val backButton: ImageView = toolbar.findViewById(R.id.button_back_toolbar)
        backButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                onBackPressed()
            }
        })
        quizViewModel.quizSummaryLiveData.observe(this@QuizSummaryReportActivity, Observer {
        })
        quizViewModel.quizSummaryErrorLiveData.observe(this@QuizSummaryReportActivity, Observer {
            Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
        })
    }

    override fun onResume() {
        super.onResume()
        // Requesting on each resume refreshes the report whenever the admin returns to this
        // screen.
        quizViewModel.getQuizSummaryReport(quizId)
    }
}

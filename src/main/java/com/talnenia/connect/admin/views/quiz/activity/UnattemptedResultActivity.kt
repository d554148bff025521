package com.talnenia.connect.admin.views.quiz.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.alvalix.talnenia.R
import com.talnenia.connect.admin.views.quiz.adapter.UnAttemptedAdapter
import com.talnenia.connect.admin.views.quiz.viewmodel.AdminQuizViewModel
import kotlinx.android.synthetic.main.activity_unattempted_result.*
import org.koin.android.ext.android.inject

class UnattemptedResultActivity : AppCompatActivity() {
    private val quizViewModel: AdminQuizViewModel by inject()
    private var quizId: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_unattempted_result)

        val header = findViewById<View>(R.id.toolbar_unattempted_result)
        val tv_activity_name = header.findViewById<TextView>(R.id.tvAdminToolbarHeading)
        tv_activity_name.text = "Unattempted Result"
        val back = findViewById<View>(R.id.toolbar_unattempted_result)
        val btn_back = back.findViewById<ImageView>(R.id.button_back_toolbar)
        btn_back.setOnClickListener {
            onBackPressed()
        }

        if (intent != null) {
            // The "quiz id" extra is required; if it is missing this throws.
            quizId = intent.getStringExtra("quiz id")!!
        }

        // Each emission rebuilds the adapter, and an empty list swaps the list for the
        // placeholder.
        quizViewModel.quizUnattemptedLiveData.observe(this) {
            if (it.isEmpty()) {
                showEmptyData()
            } else {
                rv_unattempted_result.visibility = View.VISIBLE
                llnoUnattemptedQuiz.visibility = View.GONE
                rv_unattempted_result.layoutManager = LinearLayoutManager(this)
                rv_unattempted_result.adapter = UnAttemptedAdapter(this, it)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The report is fetched again on every resume, so returning to this screen refreshes the
        // list through the observer set in onCreate.
        quizViewModel.getUnattemptedReport(quizId)
    }

    private fun showEmptyData() {
        rv_unattempted_result.visibility = View.GONE
        llnoUnattemptedQuiz.visibility = View.VISIBLE
    }
}

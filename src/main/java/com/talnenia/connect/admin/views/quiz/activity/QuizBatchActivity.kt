/*
 * Lists the batches a quiz is assigned to and lets the admin unpublish the quiz from a batch.
 * onCreate reads the quiz id from the "quiz id" extra and registers the LiveData observers before
 * onResume requests the batches, so the first result always has an observer. Each batch response
 * replaces the RecyclerView adapter with a new one. Error and unpublish messages appear as toasts.
 * The activity is also the adapter's unpublish listener and forwards those taps to the shared view
 * model.
 */
package com.talnenia.connect.admin.views.quiz.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.admin.model.quiz.ResQuizByBatch
import com.talnenia.connect.admin.views.quiz.adapter.AdminQuizBatchAdapter
import com.talnenia.connect.admin.views.quiz.viewmodel.AdminQuizViewModel
import org.koin.android.ext.android.inject

class QuizBatchActivity : AppCompatActivity(), AdminQuizBatchAdapter.QuizUnpublishListener {
    private val quizViewModel: AdminQuizViewModel by inject()
    /**
     * Assigned in onCreate and read in onResume, so it must be set before the first resume.
     */
    private lateinit var quiId: String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quiz_batch)
        val toolbar: View = findViewById(R.id.toolbarEditQuiz)
        val textView: TextView = toolbar.findViewById(R.id.tvAdminToolbarHeading)
        textView.text = ("Quiz Batches")
        val backButton: ImageView = toolbar.findViewById(R.id.button_back_toolbar)
        backButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                onBackPressed()
            }
        })
        if (intent != null) {
            // The `!!` throws if the caller did not supply the "quiz id" extra.
            quiId = intent.getStringExtra("quiz id")!!
        }
        setupViews()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to this screen refetches the batches; a blank id
        // sends no request.
        if (quiId.isNotBlank()) {
            quizViewModel.getBatchByQuiz(quiId)
        }
    }

    private fun setupViews() {
        findViewById<RecyclerView>(R.id.rvQuizBatchList).layoutManager = LinearLayoutManager(this@QuizBatchActivity)
        // An empty adapter is set up front so the list has an adapter before any data arrives.
        findViewById<RecyclerView>(R.id.rvQuizBatchList).adapter = AdminQuizBatchAdapter(this@QuizBatchActivity, listOf(), this)
        quizViewModel.batchbyQuizLiveData.observe(this@QuizBatchActivity, object : Observer<ResQuizByBatch> {
            override fun onChanged(t: ResQuizByBatch?) {
                // A fresh adapter is built on each emission instead of updating the existing one;
                // `t!!` assumes the LiveData never emits null.
                findViewById<RecyclerView>(R.id.rvQuizBatchList).adapter = AdminQuizBatchAdapter(this@QuizBatchActivity, t!!, this@QuizBatchActivity)
            }
        })
        quizViewModel.batchByQuizError.observe(this@QuizBatchActivity, Observer {
            Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
        })
        // Only the returned message is shown; the batch list is not refetched here and updates on
        // the next onResume.
        quizViewModel.unpublishLiveData.observe(this@QuizBatchActivity, Observer {
            Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
        })
    }

    /**
     * Called by the adapter for a batch row; it passes the batch id first and then the quiz id to
     * the view model.
     */
    override fun onQuizUnpublish(quizId: String, batchId: String) {
        quizViewModel.unPublishQuiz(batchId, quizId)
    }

}

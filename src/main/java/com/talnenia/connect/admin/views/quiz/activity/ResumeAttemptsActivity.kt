package com.talnenia.connect.admin.views.quiz.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.admin.model.content.RespLiveTracking
import com.talnenia.connect.admin.model.quiz.OngoingItem
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.admin.views.quiz.adapter.ResumeAttemptsAdapter
import com.talnenia.connect.admin.views.quiz.viewmodel.AdminQuizViewModel
import org.koin.android.ext.android.inject

class ResumeAttemptsActivity : AppCompatActivity() {
    private val adminQuizViewModel: AdminQuizViewModel by inject()
    var item = OngoingItem()
    var studList = ArrayList<RespLiveTracking>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_resume_attempts)

        val tvHeading: TextView = findViewById(R.id.tvAdminToolbarHeading)
        tvHeading.text = "Attempts"
        findViewById<LinearLayout>(R.id.btAdminToolbarBack).setOnClickListener {
            super.onBackPressed()
        }
        val bundle = intent.extras
        if (bundle != null) {
            item = bundle.getSerializable("quizitem") as OngoingItem
        }

        // Requires the "quizitem" extra with quiz details and an id; without them this throws
        // before anything loads.
        adminQuizViewModel.getActiveAttempts(item.quizDetails!!._id!!)

        adminQuizViewModel.activeStudentSuccess().observe(this) {
            setRv(it)
            // Every row received is kept here so Resume All can send the whole list in one
            // request.
            studList.addAll(it)
        }

        adminQuizViewModel.resumeAttemptsSuccess().observe(this) {
            Toast.makeText(this, "Resumed Successfully", Toast.LENGTH_SHORT).show()
        }

        findViewById<TextView>(R.id.tvResumeAll).setOnClickListener {
            val con = ArrayList<String>()
            for (i in 0 until studList.size) {
                // Students with no user id are skipped, so the request carries only the ids that
                // exist.
                studList[i].users?.id?.let { con.add(it) }
            }
            adminQuizViewModel.resumeStudentsAttempt(item.quizDetails!!._id!!, con)
        }
    }

    /**
     * An empty list shows the placeholder but leaves the list's existing adapter in place.
     */
    fun setRv(list: List<RespLiveTracking>) {
        if (list.isNotEmpty()) {
            findViewById<LinearLayout>(R.id.llNoAttempts).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rvStudentsList).layoutManager =
                LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.rvStudentsList).adapter =
                ResumeAttemptsAdapter(this, list, object : EventListeners {
                    override fun click(pos: Int) {
                        val con = ArrayList<String>()
                        // Tapping a row with no user id sends no request.
                        con.add(list[pos].users?.id ?: return)
                        adminQuizViewModel.resumeStudentsAttempt(item.quizDetails!!._id!!, con)
                    }
                })
        } else {
            findViewById<LinearLayout>(R.id.llNoAttempts).visibility = View.VISIBLE
        }
    }
}

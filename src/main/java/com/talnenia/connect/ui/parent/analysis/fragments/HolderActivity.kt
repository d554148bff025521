/*
 * Shows the review screen for one question, received as a serialized QuestionS under the intent
 * extra "que". onCreate sets the layout, writes the response time into the duration label, and
 * hides that label for Passage questions. It then wires the back button and picks a review
 * fragment by questionType, committing it into the container view. MCQ and SCQ share one fragment,
 * and every fragment gets question number 1 with the last-element flag false.
 */
package com.talnenia.connect.ui.parent.analysis.fragments

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.alvalix.talnenia.R
import com.talnenia.connect.data.model.analysis.QuestionS
import com.talnenia.connect.utils.ToolbarHelper
import org.koin.android.ext.android.inject

class HolderActivity: AppCompatActivity() {

    private val toolbarHelper by inject<ToolbarHelper>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_holder)

        // The cast throws if the extra is missing or holds another type.
        val s = intent.getSerializableExtra("que") as QuestionS

        var transaction = supportFragmentManager.beginTransaction()

        // For example, a responseTime of 12 shows as "12 sec".
        findViewById<TextView>(R.id.duration_text).text = s.responseTime.toString() + " sec"

        if(s.questionType == "Passage"){
            findViewById<TextView>(R.id.duration_text).visibility = View.GONE
        }


        findViewById<RelativeLayout>(R.id.btBack).setOnClickListener {
            super.onBackPressed()
        }

        // The transaction is committed only inside a matching branch, so any other questionType
        // leaves the container empty.
        when(s.questionType)
        {
            "Numeric" -> {
                transaction.replace(us.zoom.androidlib.R.id.container, QuestionNUMERICReviewFragment.newInstance(s, 1, false))
                transaction.commit()
            }

            "MCQ" -> {
                transaction.replace(us.zoom.androidlib.R.id.container, QuestionMCQReviewFragment.newInstance(s, 1, false))
                transaction.commit()
            }

            "SCQ" -> {
                transaction.replace(us.zoom.androidlib.R.id.container, QuestionMCQReviewFragment.newInstance(s, 1, false))
                transaction.commit()
            }

            "Passage" -> {
                transaction.replace(us.zoom.androidlib.R.id.container, QuestionPASSAGEReviewFragment.newInstance(s, 1, false))
                transaction.commit()
            }

        }


    }

}

/*
 * Shows the header of a statistics screen for one student. onCreate copies the "student_id" and
 * "student_name" intent extras into fields, then setupUI titles the toolbar, makes a tap on it go
 * back, and shows the name with initials built by getInitials.
 */
package com.talnenia.connect.admin.views.batch.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.alvalix.talnenia.R
import com.alvalix.talnenia.R.id as ViewIds
import java.util.Locale

class BatchStudentStatsActivity : AppCompatActivity() {

    private var studentID = ""
    private var studentName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_batch_student_stats)

        // A missing extra leaves the empty-string default in place.
        intent.getStringExtra("student_id")?.let { studentID = it }
        intent.getStringExtra("student_name")?.let { studentName = it }
        setupUI()
    }

    private fun setupUI(){
        /**  Set up Toolbar **/
        findViewById<View>(ViewIds.admin_toolbar).findViewById<TextView>(ViewIds.tvAdminToolbarHeading).text = getString(R.string.statistics)
        findViewById<View>(ViewIds.admin_toolbar).setOnClickListener { onBackPressed() }

        // Batch Student's Profile
        findViewById<TextView>(ViewIds.tvStudentName).text = studentName
        findViewById<TextView>(ViewIds.tvStudentInitials).text = getInitials(studentName)
    }

    /**
     * Takes the first letter of at most two non-empty words, upper-cased with Locale.ROOT: "anna
     * maria lee" gives "AM" and " bob" gives "B". A name made only of spaces gives "". A name
     * without spaces must be non-empty, because the else branch reads s[0].
     */
    private fun getInitials(s: String): String {
        return if (s.contains(" ")) {
            val nameList = s.split(" ").filter { it.isNotEmpty() }
            nameList.take(2).joinToString("") { it[0].toString().toUpperCase(Locale.ROOT) }
        } else {
            s[0].toString().toUpperCase(Locale.ROOT)
        }
    }
}

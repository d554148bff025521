/*
 * Only inflates the activity_attendance_new layout and adds no behaviour of its own.
 */
package com.talnenia.connect.views.attendance

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alvalix.talnenia.R

class AttendanceNewActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_attendance_new)
    }
}

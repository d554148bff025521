/*
 * A click handler for attendance items that does nothing with the Attendance it receives.
 */
package com.talnenia.connect.ui.parent.profile.attendance

import com.talnenia.connect.data.model.user.Attendance

internal object AttendanceActivityAttendanceClickListener : (Attendance) -> Unit {
    override fun invoke(attendance: Attendance) {
        // do nothing
    }
}

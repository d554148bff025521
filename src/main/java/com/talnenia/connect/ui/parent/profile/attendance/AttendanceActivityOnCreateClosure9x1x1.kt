package com.talnenia.connect.ui.parent.profile.attendance

import com.talnenia.connect.data.model.user.Attendance

internal object AttendanceActivityOnCreateClosure9x1x1 : (Attendance) -> Unit {
    override fun invoke(attendance: Attendance) {
        // do nothing
    }
}

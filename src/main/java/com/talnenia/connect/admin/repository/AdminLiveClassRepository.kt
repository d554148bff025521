/*
 * Forwards the admin Zoom live-class requests to ApiInterface, prefixing each with the value from
 * utils.getToken(). Most methods pass a request body built by the caller straight through. The
 * history and attendance queries instead take plain ids and add the organisation id themselves,
 * from the preference stored under "my_organization". No result is transformed, so callers get the
 * Single and list types the interface declares.
 */
package com.talnenia.connect.admin.repository

import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.zoom.ReqFetchLicense
import com.talnenia.connect.admin.model.zoom.ReqFinishZoomMeeting
import com.talnenia.connect.admin.model.zoom.ReqGoZoomMeeting
import com.talnenia.connect.admin.model.zoom.ReqScheduleMeeting
import com.talnenia.connect.admin.model.zoom.ReqUpdateZoomCredentials
import com.talnenia.connect.admin.model.zoom.RespFetchLicense
import com.talnenia.connect.admin.model.zoom.RespFinishZoomMeeting
import com.talnenia.connect.admin.model.zoom.RespGoZoomMeeting
import com.talnenia.connect.admin.model.zoom.RespScheduleMeeting
import com.talnenia.connect.admin.model.zoom.RespStudentsAttendanceList
import com.talnenia.connect.admin.model.zoom.RespUpdateZoomCredentials
import com.talnenia.connect.admin.model.zoom.RespZoomMeetingList
import com.talnenia.connect.data.remote.ApiInterface
import com.talnenia.connect.utils.Utils
import io.reactivex.Single

class AdminLiveClassRepository(
    private val apiInterface: ApiInterface,
    private val utils: Utils
) {

    fun getZoomLicense(body: ReqFetchLicense): Single<List<RespFetchLicense>> {
        return apiInterface.fetchAllZommLicense(utils.getToken(), body)
    }

    fun scheduleZoomMeeting(body: ReqScheduleMeeting): Single<RespScheduleMeeting> {
        return apiInterface.createZoomMeeting(utils.getToken(), body)
    }

    fun fetchAllZoomMeeting(body: ReqGoZoomMeeting): Single<List<RespGoZoomMeeting>> {
        return apiInterface.fetchAllZoomMeetings(utils.getToken(), body)
    }

    fun updateZoomCredential(body: ReqUpdateZoomCredentials): Single<RespUpdateZoomCredentials> {
        return apiInterface.updateZoomCredentialStatus(utils.getToken(), body)
    }

    fun finishZoomMeeting(body: ReqFinishZoomMeeting): Single<RespFinishZoomMeeting> {
        return apiInterface.finishZoomMeetings(utils.getToken(), body)
    }

    /**
     * startDate is forwarded as the raw string the caller supplies; nothing parses or validates it
     * here, so its format is whatever the endpoint accepts.
     */
    fun fetchMeetingHistoryForDay(
        zoomCredentialId: String,
        startDate: String
    ): Single<List<RespZoomMeetingList>> {
        // Prefs.getString reads the organisation id when this method runs and returns the given
        // default when the key is unset, so a Single built before the preference is written
        // carries the default.
        return apiInterface.getMeetingHistoryForDay(
            utils.getToken(),
            Prefs.getString("my_organization", ""),
            zoomCredentialId,
            startDate
        )
    }

    /**
     * Uses the same organisation lookup as the history query, paired with one meeting id, and
     * returns that meeting's attendance rows.
     */
    fun fetchMeetingStudentList(zoomMeetingId: String): Single<List<RespStudentsAttendanceList>> {
        return apiInterface.getStudentsAttendanceList(
            utils.getToken(),
            Prefs.getString("my_organization", ""),
            zoomMeetingId
        )
    }

}

/*
 * Fills the dashboard's live-lecture strip from the list the Retrofit call returns. A 200 with a
 * non-empty list shows a horizontal list; any other code, an empty or null body, or a network
 * failure hides the strip. Tapping an item stores its meeting number and password on the fragment,
 * then calls fetchZoomKey with the meeting id and recurring flag.
 */
package com.talnenia.connect.views.dashboard

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talnenia.connect.model.zoom.RespAllZoomLecture
import com.talnenia.connect.utils.ChapterSelectListner
import com.talnenia.connect.views.liveclasses.LiveClassesAdapter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// Lists the institute's live lectures on the dashboard; "Join Now" fetches the meeting's keys and opens the call
internal class AllZoomMeetingCallback(private val fragment: DashBoardNewFragment) : Callback<List<RespAllZoomLecture>> {

    override fun onResponse(call: Call<List<RespAllZoomLecture>>, response: Response<List<RespAllZoomLecture>>) {
        // A detached fragment has no context, so the response is dropped and its views are left
        // untouched.
        val context = fragment.context ?: return
        val lectures = response.body()
        if (response.code() != 200 || lectures.isNullOrEmpty()) {
            fragment.llLiveLectures.visibility = View.GONE
            return
        }
        fragment.llLiveLectures.visibility = View.VISIBLE
        fragment.rvLiveLectures.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        fragment.rvLiveLectures.adapter = LiveClassesAdapter(context, lectures, object : ChapterSelectListner {
            override fun click(pos: Int) {
                // The adapter is built from this same list, so pos indexes the tapped lecture.
                val lecture = lectures[pos]
                fragment.meetingNo = lecture.meetingNumber ?: ""
                fragment.password = lecture.password ?: ""
                // Missing fields become empty strings and a missing recurring flag counts as
                // false.
                fragment.fetchZoomKey(lecture.zoomMeetingId ?: "", lecture.recurring ?: false)
            }
        })
    }

    override fun onFailure(call: Call<List<RespAllZoomLecture>>, t: Throwable) {
        fragment.llLiveLectures.visibility = View.GONE
    }
}

/*
 * Maps a tapped position in the Zoom lecture list onto the activity's meeting fields and then asks
 * the activity to fetch keys and start the call.
 */
package com.talnenia.connect.views.liveclasses

import com.talnenia.connect.model.zoom.RespZoomLecture
import com.talnenia.connect.utils.ChapterSelectListner

class ZoomLectureChapterSelectListener(
   val activity: LiveClassesListActivity,
    val respZoomLecture: RespZoomLecture
) : ChapterSelectListner {
    override fun click(pos: Int) {
        activity.meetingNo = ""
        activity.meetingNo=respZoomLecture.response!![pos].meetingNumber!!
        activity.password=respZoomLecture.response!![pos].password!!
        activity.zoomMeetingId=respZoomLecture.response!![pos]._id!!
        // The fields are set before fetchZoomKey because its callback reads them; a null recurring
        // value is sent as false.
        if(respZoomLecture.response!![pos].recurring!=null)
        activity.fetchZoomKey(respZoomLecture.response!![pos]._id!!,respZoomLecture.response!![pos].recurring!!)
        else activity.fetchZoomKey(respZoomLecture.response!![pos]._id!!,false)

    }
}

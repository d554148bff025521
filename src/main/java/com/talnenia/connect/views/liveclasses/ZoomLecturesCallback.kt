/*
 * Handles the Retrofit result of a live-lecture request for a LiveClassesListActivity by switching
 * between the ll_liveLeacture layout and the rvLiveClasses list. A failed call or an empty lecture
 * list shows the layout and hides the list, while a non-empty list does the reverse. A 200
 * response also attaches a vertical layout manager and a FullLiveClassesAdapter, whose chapter
 * listener is given the whole response.
 */
package com.talnenia.connect.views.liveclasses

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.model.zoom.RespZoomLecture
import com.talnenia.connect.utils.ChapterSelectListner
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ZoomLecturesCallback(private val activity: LiveClassesListActivity) : Callback<RespZoomLecture> {
    override fun onFailure(call: Call<RespZoomLecture>, t: Throwable) {
        Log.i("jknsx", "ekwn")
        activity.findViewById<LinearLayout>(R.id.ll_liveLeacture).visibility = View.VISIBLE
        activity.findViewById<RecyclerView>(R.id.rvLiveClasses).visibility = View.GONE
    }

    override fun onResponse(call: Call<RespZoomLecture>, response: Response<RespZoomLecture>) {
        // Only status 200 is handled, so any other code leaves both views as they were.
        if (response.code() == 200) {
            // A 200 response must carry a body with a non-null response list, or these assertions
            // throw.
            var respZoomLecture = response.body()!!
            var responseData1=respZoomLecture.response!!
            if(responseData1.isEmpty()){
                activity.findViewById<LinearLayout>(R.id.ll_liveLeacture).visibility = View.VISIBLE
                activity.findViewById<RecyclerView>(R.id.rvLiveClasses).visibility = View.GONE
            }else{
                activity.findViewById<LinearLayout>(R.id.ll_liveLeacture).visibility = View.GONE
                activity.findViewById<RecyclerView>(R.id.rvLiveClasses).visibility = View.VISIBLE
            }
            // The layout manager and adapter are set even when the list is empty, and the adapter
            // then has zero rows behind the hidden list.
            activity.findViewById<RecyclerView>(R.id.rvLiveClasses).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            activity.findViewById<RecyclerView>(R.id.rvLiveClasses).adapter = response.body()!!
                    .response?.let {
                        FullLiveClassesAdapter(activity,
                                it, ZoomLectureChapterSelectListener(activity, respZoomLecture))
                    }
        }
    }
}

/*
 * Shows the entries of a StudentLive list whose type is not "web" in a RecyclerView, or an
 * empty-state panel when none remain. The list travels in the fragment arguments and is read back
 * in onViewCreated. setRv then copies the matching entries and hands them to
 * AdminLiveTrackAdapter. setRv uses view!!, so it must only run once onCreateView has returned a
 * view.
 */
package com.talnenia.connect.admin.views.quiz.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alvalix.talnenia.R
import com.alvalix.talnenia.R.id as ViewIds
import com.talnenia.connect.admin.model.quiz.StudentLive
import com.talnenia.connect.admin.views.quiz.adapter.AdminLiveTrackAdapter

class MobileLiveTrackFragment() : Fragment() {
    /**
     * The list is wrapped in an ArrayList so it can be stored as Serializable.
     */
    constructor(list: List<StudentLive>) : this() { arguments = Bundle().apply { putSerializable("list", ArrayList(list)) } }
    /**
     * requireArguments throws if the fragment was made without the list.
     */
    val list get() = requireArguments().getSerializable("list") as List<StudentLive>
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_mobile_live_track, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setRv(list)
    }

    fun setRv(list: List<StudentLive>) {
        // Only the entries that are not of type "web" are listed
        val modeList = arrayListOf<StudentLive>()
        for (i in list.indices) {
            if (list[i].type != "web") {
                // Copies only name, finished and type into the new entry.
                val mode = StudentLive()
                mode.name = list[i].name
                mode.finished = list[i].finished
                mode.type = list[i].type
                modeList.add(mode)
            }
        }
        // For example, three entries all typed "web" leave modeList empty, so the empty panel is
        // shown.
        if (modeList.isEmpty()) view!!.findViewById<LinearLayout>(ViewIds.llnoMobileLiveTrack).visibility =
            View.VISIBLE
        else view!!.findViewById<LinearLayout>(ViewIds.llnoMobileLiveTrack).visibility =
            View.GONE

        view!!.findViewById<RecyclerView>(ViewIds.rvMobileList).layoutManager =
            LinearLayoutManager(context)
        // With no context, the adapter is set to null.
        view!!.findViewById<RecyclerView>(ViewIds.rvMobileList).adapter =
            context?.let { AdminLiveTrackAdapter(it, modeList) }
    }

}

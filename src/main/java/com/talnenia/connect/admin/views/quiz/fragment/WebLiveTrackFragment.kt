/*
 * Shows, in a RecyclerView, the StudentLive entries whose type is "web", with an empty-state
 * layout when none match. The secondary constructor stores the list in the fragment arguments, so
 * the no-argument constructor Android uses on recreation can still read it back. onViewCreated
 * passes that list to setRv, which filters, copies and binds it.
 */
package com.talnenia.connect.admin.views.quiz.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.alvalix.talnenia.R
import com.talnenia.connect.admin.model.quiz.StudentLive
import com.talnenia.connect.admin.views.quiz.adapter.AdminLiveTrackAdapter
import kotlinx.android.synthetic.main.fragment_web_live_track.view.*

class WebLiveTrackFragment() : Fragment() {
    // The list is copied into an ArrayList so the Bundle can hold it as Serializable.
    constructor(list: List<StudentLive>) : this() { arguments = Bundle().apply { putSerializable("list", ArrayList(list)) } }
    val list get() = requireArguments().getSerializable("list") as List<StudentLive>
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_web_live_track, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setRv(list)
    }

    // Builds fresh StudentLive objects carrying only name, finished and type. Call this only after
    // the view exists, because view!! throws before then.
    fun setRv(list: List<StudentLive>) {
        val newList = mutableListOf<StudentLive>()
        for(i in list.indices){
            if(list[i].type.equals("web")){
                val setRes = StudentLive()
                setRes.name = list[i].name
                setRes.finished = list[i].finished
                setRes.type = list[i].type
                newList.add(setRes)
            }
        }

        // For example, three entries that are all "app" leave newList empty, so the no-web layout
        // is shown.
        if(newList.isEmpty()){
            view!!.llnoWebLiveTrack.visibility = View.VISIBLE
        } else {
            view!!.llnoWebLiveTrack.visibility = View.GONE
        }

        view!!.rvWebList.layoutManager = LinearLayoutManager(context)
        view!!.rvWebList.adapter = context?.let {
            AdminLiveTrackAdapter(it, newList)
        }
    }
}

/*
 * Bottom sheet that shows lecture log entries in a RecyclerView. The constructor copies the list
 * into an ArrayList and stores it as a Serializable argument, which requires
 * RespFetchLectureLogNew to be serializable. Each later access reads the list back from the
 * arguments. When the view is created, an empty list shows the no-items layout and hides the list.
 * Otherwise the RecyclerView gets a vertical LinearLayoutManager and a VideoLectureLogAdapter over
 * the entries.
 */
package com.talnenia.connect.admin.views.content.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.deishelon.roundedbottomsheet.RoundedBottomSheetDialogFragment
import com.talnenia.connect.admin.model.content.RespFetchLectureLogNew
import com.talnenia.connect.admin.views.content.adapter.VideoLectureLogAdapter

class LectureLogBottomFragment() : RoundedBottomSheetDialogFragment() {
    /**
     * The mContext parameter is ignored. The property below always returns the context the
     * fragment is attached to at that moment.
     */
    constructor(logList : List<RespFetchLectureLogNew>, mContext: Context) : this() { arguments = Bundle().apply { putSerializable("logList", ArrayList(logList)) } }
    /**
     * Unchecked cast back to a List. The ArrayList copy in the constructor is what makes the
     * stored value Serializable.
     */
    private val logList get() = requireArguments().getSerializable("logList") as List<RespFetchLectureLogNew>
    /**
     * requireContext throws if the fragment is not attached, so this is only safe to read from
     * lifecycle callbacks such as onViewCreated.
     */
    private val mContext: Context get() = requireContext()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_lecture_log_bottomsheet,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }

        // Each branch sets the visibility of both views, so the result does not depend on the
        // visibility defaults in the layout.
        if(logList.isEmpty()){
            requireView().findViewById<LinearLayout>(R.id.llNoItemError).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.rvLectureLog).visibility = View.GONE
        }
        else{
            // A RecyclerView lays out no items without a layout manager, so one is assigned before
            // the adapter.
            requireView().findViewById<RecyclerView>(R.id.rvLectureLog).layoutManager =
                LinearLayoutManager(mContext)

            requireView().findViewById<RecyclerView>(R.id.rvLectureLog).adapter =
                VideoLectureLogAdapter(logList, mContext)

            requireView().findViewById<RecyclerView>(R.id.rvLectureLog).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.llNoItemError).visibility = View.GONE

        }




    }
}

/*
 * Shows a rounded bottom sheet titled with a batch name and listing that batch's courses in a
 * vertical RecyclerView. The values live in the fragment's arguments Bundle and are read back
 * through getters, so the sheet can be rebuilt through the no-argument constructor. The layout is
 * inflated first and then filled in onViewCreated.
 */
package com.talnenia.connect.admin.views.batch.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.deishelon.roundedbottomsheet.RoundedBottomSheetDialogFragment
import com.talnenia.connect.admin.model.enquiry.CourseOfferedItem
import com.talnenia.connect.admin.views.batch.adapter.CourseAdapter

class CourseBottomFragment() : RoundedBottomSheetDialogFragment() {
    /**
     * Stores both values in the arguments Bundle instead of fields so they survive the framework
     * recreating the fragment.
     */
    constructor(batchName: String?, courseList: ArrayList<CourseOfferedItem>, mContext: Context) : this() { arguments = Bundle().apply { putString("batchName", batchName); putSerializable("courseList", courseList) } }
    /**
     * Each access reads the Bundle again, and requireArguments throws if the fragment was built
     * with the empty constructor and never given arguments.
     */
    private val batchName get() = requireArguments().getString("batchName")
    private val courseList get() = requireArguments().getSerializable("courseList") as ArrayList<CourseOfferedItem>
    private val mContext: Context get() = requireContext()
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_course_bottomsheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<TextView>(R.id.tvBatchTitle).text = batchName
        // The RecyclerView needs a layout manager to lay out rows; without one it shows nothing.
        requireView().findViewById<RecyclerView>(R.id.rvAllCourses).layoutManager =
            LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.rvAllCourses).adapter =
            CourseAdapter(courseList, mContext)
    }
}

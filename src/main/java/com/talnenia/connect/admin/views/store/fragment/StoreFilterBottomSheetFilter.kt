/*
 * Shows a rounded bottom sheet of tags in a horizontal list and reports the chosen tag to a
 * registered StoreFilterListener. The tag list and starting position come from the arguments
 * Bundle given to newInstance, are read in onCreateView and are passed to AdminStoreFilterAdapter
 * from onViewCreated. The adapter calls onTagSelected and onTagCleared, which only update the
 * pending tag and position fields; Done or Clear All hands them to applyFilter and dismisses the
 * sheet. setFilterListener must be called before either button is tapped.
 */
package com.talnenia.connect.admin.views.store.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alvalix.talnenia.R
import com.deishelon.roundedbottomsheet.RoundedBottomSheetDialogFragment
import com.talnenia.connect.admin.views.store.adapter.AdminStoreFilterAdapter

class StoreFilterBottomSheetFilter() : RoundedBottomSheetDialogFragment(),  AdminStoreFilterAdapter.TagFilterListener {

    private var tagList: ArrayList<String>? = null
    /**
     * -1 means no tag is selected; Clear All restores it.
     */
    private var selectedPosition = -1
    private var selectedTag : String = ""
    companion object {
        const val PARAM_TAG_LIST = "tag list"
        const val PARAM_SELECTED_POS_LIST = "Selected tag position"

        fun newInstance(bundle: Bundle): StoreFilterBottomSheetFilter {
            val fragment = StoreFilterBottomSheetFilter()
            fragment.arguments = bundle
            return fragment
        }
    }

    private var filterListener: StoreFilterListener? = null
    lateinit var layoutView:View

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        layoutView = inflater.inflate(R.layout.store_filter_bottom_sheet, container, false)
        // Arguments must be set, as newInstance does, with PARAM_TAG_LIST and
        // PARAM_SELECTED_POS_LIST; a missing position key reads as 0.
        tagList = arguments!!.getStringArrayList(PARAM_TAG_LIST)
        selectedPosition = arguments!!.getInt(PARAM_SELECTED_POS_LIST)
        return layoutView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.bt_storeFilterClearAll).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                selectedPosition = -1
                selectedTag = ""
                // Clear All sends an empty tag and position -1 to the listener before closing.
                filterListener!!.applyFilter(selectedTag, selectedPosition)
                dismiss()
            }
        })
        view.findViewById<TextView>(R.id.bt_storeFilterDone).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                filterListener!!.applyFilter(selectedTag, selectedPosition)
                dismiss()
            }
        })

        // Runs after onCreateView, so tagList and selectedPosition have already been read from the
        // arguments.
        setTagList()
    }

    fun setTagList() {
        layoutView.findViewById<RecyclerView>(R.id.rvStoreAllProductFilter).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        val filterGalleryAdapter = AdminStoreFilterAdapter(context!!, tagList!!,this, selectedPosition)
        layoutView.findViewById<RecyclerView>(R.id.rvStoreAllProductFilter).adapter = filterGalleryAdapter
    }

    fun setFilterListener(listener: StoreFilterListener) {
        filterListener = listener
    }

    interface StoreFilterListener {
        fun applyFilter(list: String, positionList: Int)
    }

    override fun onTagSelected(tag: String, pos: Int) {
        selectedTag = tag
        selectedPosition = pos
    }

    /**
     * Only the tag is reset; selectedPosition keeps its last value, so Done then reports an empty
     * tag with that position.
     */
    override fun onTagCleared(tag: String, pos: Int) {
        selectedTag = ""
    }
}

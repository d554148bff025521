/*
 * Shows a list of subject or chapter filter items in a bottom sheet and marks which one is
 * selected. Each row's style comes from two sources: the position last clicked in this adapter,
 * and the choice saved in Prefs under FilterBottomSheet's subject id or chapter name keys. A click
 * restyles the row, records its position and passes the item to the FilterListener method that
 * matches filterType. It then rebinds every row so the earlier clicked row goes back to normal.
 */
package com.talnenia.connect.admin.views.doubts

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.doubts.FilterItem

class BottomSheetFilterAdapter(val context: Context, val filterType : String, val itemList : MutableList<FilterItem>, val filterListener: FilterListener):
    RecyclerView.Adapter<BottomSheetFilterAdapter.ViewHolder>() {
    companion object {
        val FILTER_TYPE_SUBJECT = "subject"
        val FILTER_TYPE_CHAPTER = "chapter"
    }
    private var previousFilterState : FilterBottomSheet.DoubtFilter? = null
    /**
     * Starts at NO_POSITION, so before any click only a row that matches the saved Prefs value is
     * highlighted.
     */
    private var selectedPos = RecyclerView.NO_POSITION

    interface FilterListener {
        fun onSubjectSelected(sub: FilterItem)
        fun onChapterSelected(chapter: FilterItem)
    }
    class ViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val itemName = view.findViewById<TextView>(R.id.bt_filter_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val viewHolder = LayoutInflater.from(parent.context)
            .inflate(R.layout.adpter_item_admin_filter, parent, false)
        return ViewHolder(viewHolder)
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = itemList[position]
        // Saved subjects are matched by id but saved chapters by name, so the same key does not
        // serve both list types.
        val previousSubjectSelectedId = Prefs.getString(FilterBottomSheet.KEY_SUBJECT_ID,"")
        val previousChapterSelectedName = Prefs.getString(FilterBottomSheet.KEY_CHAPTER_NAME,"")
        //Default Styling
        if(position != selectedPos) {
            holder.itemName.setBackgroundResource(R.drawable.filter_item_normal_bg)
            holder.itemName.setTextColor(ContextCompat.getColor(context, R.color.mainblue))
        } else {
            holder.itemName.setBackgroundResource(R.drawable.filter_item_selected_bg)
            holder.itemName.setTextColor(ContextCompat.getColor(context, R.color.white))
        }

        //Persisting old filter selection related styling
        if(filterType == FILTER_TYPE_SUBJECT && previousSubjectSelectedId == item.id) {
            holder.itemName.setBackgroundResource(R.drawable.filter_item_selected_bg)
            holder.itemName.setTextColor(ContextCompat.getColor(context, R.color.white))
        }

        if (filterType == FILTER_TYPE_CHAPTER && previousChapterSelectedName == item.name) {
            holder.itemName.setBackgroundResource(R.drawable.filter_item_selected_bg)
            holder.itemName.setTextColor(ContextCompat.getColor(context, R.color.white))
        }
        holder.itemName.text = item.name
        holder.itemName.setOnClickListener {
            holder.itemName.setBackgroundResource(R.drawable.filter_item_selected_bg)
            holder.itemName.setTextColor(ContextCompat.getColor(context, R.color.white))
            // For example, clicking row 3 after row 1 sets selectedPos to 3, and the rebind below
            // restores row 1's normal style.
            selectedPos = position

            if (filterType == FILTER_TYPE_SUBJECT) {
                filterListener.onSubjectSelected(item)
            }
            if (filterType == FILTER_TYPE_CHAPTER) {
                filterListener.onChapterSelected(item)
            }
            notifyDataSetChanged()
        }
    }

    /**
     * The list is changed in place and selectedPos is kept, so the same index stays highlighted in
     * the new items.
     */
    fun updateList(list: List<FilterItem>) {
        itemList.clear()
        itemList.addAll(list)
        notifyDataSetChanged()
    }

}

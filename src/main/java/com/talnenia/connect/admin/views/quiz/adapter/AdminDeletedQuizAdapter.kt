/*
 * Lists deleted or draft quizzes from a shared ArrayList of DeletedItem, one title row per item
 * with the time line hidden. The type string picks the button label at bind time, and each button
 * tap goes to the EventListeners callback with the row's position, which the caller maps back to
 * its own list. addNewItems grows that same list in place.
 */
package com.talnenia.connect.admin.views.quiz.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alvalix.talnenia.R
import com.google.android.material.button.MaterialButton
import com.talnenia.connect.admin.model.quiz.DeletedItem
import com.talnenia.connect.admin.utility.EventListeners

class AdminDeletedQuizAdapter(val context: Context,val list:ArrayList<DeletedItem>,val type:String,val mListener: EventListeners) : RecyclerView.Adapter<AdminDeletedQuizAdapter.VieHolder>() {


	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VieHolder {
	     var view = LayoutInflater.from(context).inflate(R.layout.admin_quiz_adapter_layout,parent,false)
		return VieHolder(view)
	}

	override fun getItemCount(): Int {
		return list.size
	}

	override fun onBindViewHolder(holder: VieHolder, position: Int) {
				// Only "deleted" and "draft" set a label; any other type leaves whatever text the
				// layout or a recycled row already holds.
				when(type) {
					"deleted" -> {
						holder.btnViewQuiz.text = "Restore"
					}
					"draft" -> {
						holder.btnViewQuiz.text = "Delete"
					}
				}
		
						holder.tvQuizTitle.text = list[position].name
						holder.tvQuizTime.visibility = View.GONE

		// Reports the position captured at bind time; addNewItems only appends, so earlier
		// positions keep pointing at the same items.
		holder.btnViewQuiz.setOnClickListener(object: View.OnClickListener {
			override fun onClick(view: View) {
				mListener.click(position)
			}
		})
	
	}

	fun addNewItems(newList: List<DeletedItem>) {
		// The old size is the first new index: with 10 rows and 5 added, rows 10 to 14 are
		// announced as inserted.
		val lastIndex = list.size
		list.addAll(newList)
		notifyItemRangeInserted(lastIndex, newList.size)
	}
	class VieHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		val tvQuizTitle: TextView = itemView.findViewById(R.id.tvQuizTitle)
		val btnViewQuiz: MaterialButton = itemView.findViewById(R.id.btnViewQuiz)
		val tvQuizTime: TextView = itemView.findViewById(R.id.tvQuizTime)


	}

}

/*
 * Lists upcoming or completed scheduled quizzes from a shared ArrayList of OngoingItem. Each row
 * shows the quiz name and its start and end times, converted from UTC to local time. The type
 * string fixes the button label, and a tap passes the row position to the EventListeners callback.
 * addNewItems appends further items to the same list and announces only the new range.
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
import com.talnenia.connect.admin.model.quiz.OngoingItem
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.utils.TimeUtility

class AdminQuizAdapter(val context: Context,val list:ArrayList<OngoingItem>,val type:String,val mListener:EventListeners): RecyclerView.Adapter<AdminQuizAdapter.VieHolder>() {

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VieHolder {
		val view = LayoutInflater.from(context).inflate(R.layout.admin_quiz_adapter_layout,parent,false)
		return VieHolder(view)
	}

	override fun getItemCount(): Int {

		return list.size
	}

	override fun onBindViewHolder(holder: VieHolder, position: Int) {
		// Only "upcoming" and "completed" set the label; other types keep the existing button
		// text.
		when(type){
			"upcoming"->{
				holder.btnViewQuiz.text = "Delete"
			}
			"completed"->{
				holder.btnViewQuiz.text = "View"
			}
		}
		val item = list[position]
		// When quizDetails is present, scheduleStart and scheduleEnd must both be non-null, as !!
		// throws otherwise; without quizDetails the title and time are not set.
		if(item.quizDetails!=null){
						holder.tvQuizTitle.text = item.quizDetails!!.name
						val startLocalDateTime = TimeUtility.getLocalFromUTC(item.scheduleStart!!)
						val endLocalDateTime = TimeUtility.getLocalFromUTC(item.scheduleEnd!!)
						holder.tvQuizTime.text = startLocalDateTime+" - "+endLocalDateTime

		}

		holder.btnViewQuiz.setOnClickListener(object: View.OnClickListener {
			override fun onClick(view: View) {

				mListener.click(position)
			}
		})

	}
	fun addNewItems(newList: List<OngoingItem>) {
		// The notified range starts at the old size, so 8 existing items plus 4 new ones announce
		// positions 8 to 11.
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

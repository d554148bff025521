/*
 * Shows each StudentLive in a live tracking list as a name, a Finished or Unfinished label and a
 * coloured initial badge. Badge background and letter colour come from two parallel four-entry
 * lists picked by row position, so the colours repeat every four rows. The list is only read, and
 * the adapter has no method to change it.
 */
package com.talnenia.connect.admin.views.quiz.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alvalix.talnenia.R
import com.google.android.material.button.MaterialButton
import com.talnenia.connect.admin.model.quiz.StudentLive
import com.talnenia.connect.utils.TextUtils

class AdminLiveTrackAdapter(val context: Context,val list:List<StudentLive>): RecyclerView.Adapter<AdminLiveTrackAdapter.VieHolder>() {
	/**
	 * Indexed by position % 4 in step with letterColors, so each list needs at least four entries,
	 * and entry i of one list matches entry i of the other.
	 */
	private val bgColors = listOf(
		R.drawable.admin_red_circle_bg,
		R.drawable.admin_blue_circle_bg,
		R.drawable.admin_green_circle_bg,
		R.drawable.admin_yellow_circle_bg
	)
	
	private val letterColors = listOf(
		"#991938",
		"#1C3385",
		"#084307",
		"#875100"
	)
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VieHolder {
		val view = LayoutInflater.from(context).inflate(R.layout.item_student, parent, false)
		return VieHolder(view)
	}

	override fun getItemCount(): Int {
		return list.size
	}

	override fun onBindViewHolder(holder: VieHolder, position: Int) {
	 holder.tvStudentTitle.text = list[position].name
		// finished must be non-null here, since !! throws on null.
		if(list[position].finished!!){
			holder.btnViewStudent.text = "Finished"
			holder.btnViewStudent.setTextColor(Color.parseColor("#27B171"))
		}else{
			holder.btnViewStudent.text = "Unfinished"
			holder.btnViewStudent.setTextColor(Color.parseColor("#DC644A"))
		}
		
		// Example: row 5 gives 5 % 4 = 1, the blue background with letter colour #1C3385.
		holder.tvStudentLetter.setTextColor(Color.parseColor(letterColors[position % 4]))
		holder.tvStudentLetter.background = context.resources.getDrawable(bgColors[position % 4])
		// A null or blank name leaves the badge text untouched.
		if(!list[position].name.isNullOrBlank()){
			holder.tvStudentLetter.text = TextUtils.getSingleInitial(list[position].name?:"")
		}

	}



	class VieHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
		val tvStudentLetter: TextView = itemView.findViewById(R.id.tvStudentLetter)
		val tvStudentTitle: TextView = itemView.findViewById(R.id.tvStudentTitle)
		val btnViewStudent: MaterialButton = itemView.findViewById(R.id.btnViewStudent)
	}

}

/*
 * Shows one card per batch with the first quiz scheduled for it: batch name, quiz name, local
 * start and end times, and a collapsible section holding edit and unpublish actions. Tapping the
 * card header toggles that section and its arrow icon. The edit action opens EditQuizActivity for
 * that quiz and batch, and unpublish is passed to the QuizUnpublishListener supplied by the
 * caller. Only quizzes[0] of each item is read.
 */
package com.talnenia.connect.admin.views.quiz.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.alvalix.talnenia.R
import com.talnenia.connect.admin.model.quiz.ResQuizByBatchItem
import com.talnenia.connect.admin.views.quiz.activity.EditQuizActivity
import com.talnenia.connect.utils.TimeUtility

/**
 * quizList is only read; every item needs at least one entry in quizzes, since binding indexes
 * quizzes[0] directly.
 */
class AdminQuizBatchAdapter(val context: Context, val quizList: List<ResQuizByBatchItem>,val unpublishListener: QuizUnpublishListener) :
	RecyclerView.Adapter<AdminQuizBatchAdapter.ViewHolder>() {

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
		// Inflates with the parent's context, while the click handlers below use the constructor's
		// context.
		val view = LayoutInflater.from(parent.context)
			.inflate(R.layout.layout_admin_edit_quiz, parent, false)
		return ViewHolder(view)
	}

	override fun onBindViewHolder(holder: ViewHolder, position: Int) {
		val quizItem = quizList[position]
		holder.batchName.text = quizItem.batchName
		holder.quizName.text = quizItem.quizzes[0].quizId.name
		holder.quizEndTime.text = "Ends on ${TimeUtility.getLocalFromUTC(quizItem.quizzes[0].scheduleEnd)}"
		holder.layoutView.setOnClickListener(object : View.OnClickListener {
			override fun onClick(view: View?) {
				
				// Expanded state is kept only in the view's visibility: a visible section
				// collapses and shows ic_expand, and a hidden one opens and shows ic_dropdown.
				if(holder.expandedView.visibility == View.VISIBLE){
					holder.expandedView.visibility = View.GONE
					holder.dropArrow.setImageDrawable(context.getDrawable(R.drawable.ic_expand))
				}else{
					holder.expandedView.visibility = View.VISIBLE
					holder.dropArrow.setImageDrawable(context.getDrawable(R.drawable.ic_dropdown))
				}
				
			}
		})
		holder.startTime.text = "Started on : ${TimeUtility.getLocalFromUTC(quizItem.quizzes[0].scheduleStart)}"
		holder.editQiuz.setOnClickListener(object : View.OnClickListener {
			override fun onClick(view: View?) {
				
				// The quiz id and batch id travel as extras under the keys "quiz id" and
				// "Batch_id", which the receiving activity has to read with the same spelling.
				val intent = Intent(context, EditQuizActivity::class.java)
				intent.putExtra("quiz id",quizItem.quizzes[0].quizId.id)
				intent.putExtra("Batch_id",quizItem.batchId)
				context.startActivity(intent)
			}
		})
		holder.unpublishQuiz.setOnClickListener(object : View.OnClickListener {
			override fun onClick(view: View?) {
				// Hands both ids to the caller, which carries out the unpublish; the adapter
				// itself leaves quizList unchanged.
				unpublishListener.onQuizUnpublish(quizItem.quizzes[0].quizId.id,quizItem.batchId)
				
			}
		})
	}

	override fun getItemCount(): Int {
		return quizList.size
	}

	class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
		val batchName: TextView = view.findViewById(R.id.tvBatchQuizTitle)
		val quizName: TextView = view.findViewById(R.id.tvBatchQuizName)
		val quizEndTime: TextView = view.findViewById(R.id.tvQuizTime)
		val startTime: TextView = view.findViewById(R.id.tvQuizBatchEndDtae)
		val dropArrow: ImageView = view.findViewById(R.id.imgDropQuizBatch)
		val editQiuz:TextView = view.findViewById(R.id.tvEditQuizBatch)
		val unpublishQuiz :TextView = view.findViewById(R.id.tvUnPublishQuizBatch)
		val expandedView: LinearLayout = view.findViewById(R.id.llExapndedBatchQuizdet)
		val layoutView: ConstraintLayout = view.findViewById(R.id.cl_editQuizBatch)
		
	}
/**
 * Callback the owner implements to receive the quiz id and batch id when an unpublish action is
 * tapped; it is declared inside the adapter, so it is referred to as
 * AdminQuizBatchAdapter.QuizUnpublishListener.
 */
interface QuizUnpublishListener {
	fun onQuizUnpublish(quizId: String, batchId: String)
}

}

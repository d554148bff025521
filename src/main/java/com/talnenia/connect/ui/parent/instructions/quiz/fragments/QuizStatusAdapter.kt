/*
 * Shows each quiz question as a numbered circle in a RecyclerView and colours it by the status the
 * ApplicationDao holds for that question. onCreateViewHolder inflates item_number and gives the
 * click callback to a ViewHolder. onBindViewHolder passes the context, the question for that
 * position, the DAO and the resume list to bindData, which sets colours, label and click listener.
 * When the "resumebar" preference is true, bindData first scans the first resume entry's
 * responses, then applies the DAO status; tapping an item reports its adapter position to the
 * caller.
 */
package com.talnenia.connect.ui.parent.instructions.quiz.fragments

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.customviews.CircularTextView
import com.talnenia.connect.data.model.quiz.QuestionNumber
import com.talnenia.connect.model.RespResumeQuiz
import com.talnenia.connect.persistance.dao.ApplicationDao
import com.talnenia.connect.ui.parent.instructions.quiz.QuizActivity

import kotlinx.android.extensions.LayoutContainer

/**
 * organisations decides which questions appear and in what order, list supplies resumed responses,
 * and onClick receives the zero-based position of the tapped item.
 */
class QuizStatusAdapter(
  private val organisations: List<QuestionNumber>,
  private val applicationDao: ApplicationDao,
  private val list: List<RespResumeQuiz>,
  private val context: Context,
  private val onClick: (Int) -> Unit
) : RecyclerView.Adapter<QuizStatusAdapter.ViewHolder>() {
  /**
   * Each row gets the same DAO and resume list; only the question differs, taken from
   * organisations at this position.
   */
  override fun onBindViewHolder(holder: ViewHolder, position: Int) =
    holder.bindData(context, organisations[position], applicationDao, list)

  /**
   * Row count depends only on organisations, so the size of the resume list never changes how many
   * circles appear.
   */
  override fun getItemCount(): Int = organisations.size
  /**
   * attachToRoot is false because the RecyclerView adds the inflated view to itself.
   */
  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int
  ): ViewHolder =
    ViewHolder(
        LayoutInflater.from(
          parent.context
        )
          .inflate(
        R.layout.item_number, parent, false
        ), onClick)

  class ViewHolder(
    override val containerView: View,
    private val onClick: (Int) -> Unit
  ) : RecyclerView.ViewHolder(containerView), LayoutContainer {
    // Padding is read before any background change and written back afterwards, since a background
    // drawable with its own padding can replace the view's padding.
    fun bindData(
      context: Context,
      questionNumber: QuestionNumber,
      applicationDao: ApplicationDao,
      list: List<RespResumeQuiz>
    ) {

      // Captured once per bind so that each branch below can restore the same values after
      // setBackgroundResource.
      val paddingBottom = containerView.findViewById<CircularTextView>(R.id.numberView).paddingBottom
      val  paddingLeft = containerView.findViewById<CircularTextView>(R.id.numberView).paddingLeft
      val paddingRight = containerView.findViewById<CircularTextView>(R.id.numberView).paddingRight
      val paddingTop = containerView.findViewById<CircularTextView>(R.id.numberView).paddingTop

      // When the "resumebar" preference (default false) is true, this branch reads
      // list[0].responses with non-null assertions, so it needs a non-empty resume list with
      // non-null responses or it throws.
      if (QuizActivity()!=null && Prefs.getBoolean("resumebar", false)) {
        // a question already answered in the resumed attempt is shown as attempted
        for(i in list[0].responses!!.indices)
          // A response counts as answered when its questionId matches and it has either a
          // non-empty options list or a non-blank answer; for example, empty options with answer
          // "B" still matches.
          if((questionNumber.questionId.equals(list[0].responses!!.get(i)!!.questionId)&&(!list[0].responses!!.get(i)!!.options.isNullOrEmpty() || !list[0].responses!!.get(i)!!.answer.isNullOrBlank()))){
            containerView.findViewById<CircularTextView>(R.id.numberView).setBackgroundResource(R.drawable.tags_rounded_corners)
            (containerView.findViewById<CircularTextView>(R.id.numberView).background as GradientDrawable).setColor(ContextCompat.getColor(context, R.color.attempted))
            containerView.findViewById<CircularTextView>(R.id.numberView).setTextColor( ContextCompat.getColor(context, R.color.white))


          }
        // Every branch of this chain sets the background, fill colour and text colour, so the DAO
        // status decides the final look and replaces whatever the loop above set. Status 1 gives
        // attempted, 2 gives yellow, 5 gives red_active, and any other value gives unattempted
        // with textColor text.
        if (applicationDao.queStatus(questionNumber.questionId) == 1) {
          containerView.findViewById<CircularTextView>(R.id.numberView).setBackgroundResource(R.drawable.tags_rounded_corners)
          (containerView.findViewById<CircularTextView>(R.id.numberView).background as GradientDrawable).setColor(ContextCompat.getColor(context, R.color.attempted))
          containerView.findViewById<CircularTextView>(R.id.numberView).setTextColor( ContextCompat.getColor(context, R.color.white))
        } else if (applicationDao.queStatus(questionNumber.questionId) == 2) {
          containerView.findViewById<CircularTextView>(R.id.numberView).setBackgroundResource(R.drawable.tags_rounded_corners)
          (containerView.findViewById<CircularTextView>(R.id.numberView).background as GradientDrawable).setColor(ContextCompat.getColor(context, R.color.yellow))
          containerView.findViewById<CircularTextView>(R.id.numberView).setTextColor( ContextCompat.getColor(context, R.color.white))
        } else if (applicationDao.queStatus(questionNumber.questionId) == 5) {
          containerView.findViewById<CircularTextView>(R.id.numberView).setBackgroundResource(R.drawable.tags_rounded_corners)
          (containerView.findViewById<CircularTextView>(R.id.numberView).background as GradientDrawable).setColor(ContextCompat.getColor(context, R.color.red_active))
          containerView.findViewById<CircularTextView>(R.id.numberView).setTextColor( ContextCompat.getColor(context, R.color.white))
        } else {
          containerView.findViewById<CircularTextView>(R.id.numberView).setBackgroundResource(R.drawable.tags_rounded_corners)
          (containerView.findViewById<CircularTextView>(R.id.numberView).background as GradientDrawable).setColor(ContextCompat.getColor(context, R.color.unattempted))
          containerView.findViewById<CircularTextView>(R.id.numberView).setTextColor( ContextCompat.getColor(context, R.color.textColor))
        }
        // Stroke and solid colour are set on every bind whatever the status, so a recycled view
        // keeps the same outline.
        containerView.findViewById<CircularTextView>(R.id.numberView).setStrokeWidth(1)
        containerView.findViewById<CircularTextView>(R.id.numberView).setStrokeColor("#ffffff");

        containerView.findViewById<CircularTextView>(R.id.numberView).setSolidColor("#000000");
        // Puts back the padding captured at the start of bindData.
        containerView.findViewById<CircularTextView>(R.id.numberView).setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        // The label is one-based, so adapter position 0 shows "1" and position 9 shows "10".
        containerView.findViewById<CircularTextView>(R.id.numberView).text = (adapterPosition + 1).toString()
        // The listener reads adapterPosition when tapped, not at bind time, and each bind replaces
        // the previous listener on this recycled view.
        containerView.setOnClickListener {
          onClick(adapterPosition)
        }

      } else {
        // Same status-to-colour mapping as the resume branch, without scanning the resume
        // responses or touching list.
        if (applicationDao.queStatus(questionNumber.questionId) == 1) {
          containerView.findViewById<CircularTextView>(R.id.numberView).setBackgroundResource(R.drawable.tags_rounded_corners)
          (containerView.findViewById<CircularTextView>(R.id.numberView).background as GradientDrawable).setColor(ContextCompat.getColor(context, R.color.attempted))
          containerView.findViewById<CircularTextView>(R.id.numberView).setTextColor( ContextCompat.getColor(context, R.color.white))
        } else if (applicationDao.queStatus(questionNumber.questionId) == 2) {
          containerView.findViewById<CircularTextView>(R.id.numberView).setBackgroundResource(R.drawable.tags_rounded_corners)
          (containerView.findViewById<CircularTextView>(R.id.numberView).background as GradientDrawable).setColor(ContextCompat.getColor(context, R.color.yellow))
          containerView.findViewById<CircularTextView>(R.id.numberView).setTextColor( ContextCompat.getColor(context, R.color.white))
        } else if (applicationDao.queStatus(questionNumber.questionId) == 5) {
          containerView.findViewById<CircularTextView>(R.id.numberView).setBackgroundResource(R.drawable.tags_rounded_corners)
          (containerView.findViewById<CircularTextView>(R.id.numberView).background as GradientDrawable).setColor(ContextCompat.getColor(context, R.color.red_active))
          containerView.findViewById<CircularTextView>(R.id.numberView).setTextColor( ContextCompat.getColor(context, R.color.white))
        } else {
          containerView.findViewById<CircularTextView>(R.id.numberView).setBackgroundResource(R.drawable.tags_rounded_corners)
          (containerView.findViewById<CircularTextView>(R.id.numberView).background as GradientDrawable).setColor(ContextCompat.getColor(context, R.color.unattempted))
          containerView.findViewById<CircularTextView>(R.id.numberView).setTextColor( ContextCompat.getColor(context, R.color.textColor))
        }

        containerView.findViewById<CircularTextView>(R.id.numberView).setStrokeWidth(1)
        containerView.findViewById<CircularTextView>(R.id.numberView).setStrokeColor("#ffffff");

        containerView.findViewById<CircularTextView>(R.id.numberView).setSolidColor("#000000");
        containerView.findViewById<CircularTextView>(R.id.numberView).setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        // One-based label from adapterPosition, as in the resume branch.
        containerView.findViewById<CircularTextView>(R.id.numberView).text = (adapterPosition + 1).toString()
        containerView.setOnClickListener {
          onClick(adapterPosition)
        }
      }
    }
  }
}

/*
 * Shows a list of answers, each row holding the answerer's avatar, name, answer text and an
 * optional attached image, all loaded with Picasso. The adapter keeps the list it is given and
 * changes it in place. updateList swaps in the whole contents and redraws every row, while
 * addAnswer appends one answer and animates just that row.
 */
package com.talnenia.connect.admin.views.doubts

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alvalix.talnenia.R
import com.squareup.picasso.Picasso
import com.talnenia.connect.admin.model.doubts.Solution

import de.hdodenhof.circleimageview.CircleImageView

/**
 * solutionList is the caller's own list object, so updateList and addAnswer also change the list
 * the caller holds.
 */
class AdminDoubtAnswerAdapter(
    val context: Context,
    val solutionList: MutableList<Solution>
) : RecyclerView.Adapter<AdminDoubtAnswerAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdminDoubtAnswerAdapter.ViewHolder {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        val inflatedView = LayoutInflater.from(parent.context).inflate(
            R.layout.adapter_answer_layout,
            parent, false
        )
        return ViewHolder(inflatedView)
    }

    override fun getItemCount(): Int {
        return solutionList.size
    }

    override fun onBindViewHolder(holder: AdminDoubtAnswerAdapter.ViewHolder, position: Int) {
        val currentList = solutionList[position]
        // A null or blank avatar loads a fixed default image, so a reused row never keeps the
        // previous answerer's picture.
        if (currentList.answeredBy.avatar.isNullOrBlank()) {
            Picasso.get()
                .load("https://files.example/1553536502721.png")
                .into(holder.profile)
        } else {
            Picasso.get().load(currentList.answeredBy.avatar).into(holder.profile)
        }
        holder.userName.text = currentList.answeredBy.name
        holder.answerText.text = currentList.solution

        // Both branches set visibility because holders are reused, and a row without an image
        // would otherwise show the image of the row it last displayed.
        if (!currentList.image.isNullOrBlank()) {
            Picasso.get().load(currentList.image).into(holder.answerImage)
            holder.answerImage.visibility = View.VISIBLE
        } else {
            holder.answerImage.visibility = View.GONE
        }
    }

    /**
     * Clears and refills the same list object rather than replacing the reference, then redraws
     * all rows.
     */
    fun updateList(list: List<Solution>) {
        solutionList.clear()
        solutionList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * After the add, the new answer is the last item, so with 3 answers already held the size
     * becomes 4 and position 3 is notified.
     */
    fun addAnswer(solution: Solution) {
        solutionList.add(solution)
        notifyItemInserted(solutionList.size - 1)
    }

    //holds the views of a single answer item
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val profile = view.findViewById<CircleImageView>(R.id.imgUserImageTwo)
        val userName = view.findViewById<TextView>(R.id.tvUserNameTwo)
        val answerText = view.findViewById<TextView>(R.id.tvAnswerText)
        val answerImage = view.findViewById<ImageView>(R.id.imgAnswer)

    }

    companion object {
        val KEY_DOUBT_ID = "doubt_id"
    }
}

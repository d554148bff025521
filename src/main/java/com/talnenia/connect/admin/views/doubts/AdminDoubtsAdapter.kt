/*
 * Shows a list of doubts to admins in a RecyclerView and filters it on the device. The adapter
 * draws doubtList directly, while originalList keeps a copy of the last list given to
 * updateDoubtsList. applyFilter and clearFilter rebuild doubtList from that copy, so filters never
 * stack. Binding loads avatars and question images with Picasso, and taps open a full-size image
 * view or the answer screen with the doubt id. Call updateDoubtsList before filtering, since
 * originalList starts empty.
 */
package com.talnenia.connect.admin.views.doubts

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.alvalix.talnenia.R
import com.github.curioustechizen.ago.RelativeTimeTextView
import com.squareup.picasso.Picasso
import com.talnenia.connect.admin.model.doubts.DoubtData
import com.talnenia.connect.ui.parent.doubts.answerdoubt.BigImageActivity
import com.talnenia.connect.utils.TimeUtility

import de.hdodenhof.circleimageview.CircleImageView

/**
 * doubtList is changed in place, so the list object the caller passed in changes too.
 */
class AdminDoubtsAdapter(val context: Context, val doubtList: MutableList<DoubtData>) :
    RecyclerView.Adapter<AdminDoubtsAdapter.ViewHolder>() {

    /**
     * Unfiltered copy, filled only by updateDoubtsList, and the source for every filter or clear.
     */
    private var originalList: MutableList<DoubtData> = ArrayList()

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val userName = itemView.findViewById<TextView>(R.id.tvUserNameTwo)
        val profileImage = itemView.findViewById<CircleImageView>(R.id.imgUserImageTwo)
        val postedTime = itemView.findViewById<RelativeTimeTextView>(R.id.timestamp)
        val questionText = itemView.findViewById<TextView>(R.id.tvQueAskedTwo)
        val questionImage = itemView.findViewById<ImageView>(R.id.imgDoubt)
        val replyCount = itemView.findViewById<TextView>(R.id.tvReplyCount)
        val questionViews = itemView.findViewById<TextView>(R.id.tv_viewCount)
        val btnAnswer = itemView.findViewById<TextView>(R.id.tv_bt_answer)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.admin_doubt_adpater_layout, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return doubtList.size
    }

    /**
     * Replaces the shown rows and refreshes the unfiltered copy in one step. Copying from
     * doubtList after addAll keeps the two lists equal.
     */
    fun updateDoubtsList(list: List<DoubtData>) {
        doubtList.clear()
        doubtList.addAll(list)
        originalList.clear()
        originalList.addAll(doubtList)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val data = doubtList.get(position)
        holder.userName.text = data.askedBy.name
        // A null or blank avatar loads a fixed default image instead, so the view always gets a
        // new load rather than keeping a reused row's picture.
        if (!data.askedBy.avatar.isNullOrBlank())
            Picasso.get().load(data.askedBy.avatar).into(holder.profileImage)
        else
            Picasso.get()
                .load("https://cdn.example/1553536502721.png")
                .into(holder.profileImage)
        // created_at is turned into epoch milliseconds, which the relative-time view counts from.
        holder.postedTime.setReferenceTime(TimeUtility.convertTimeToMillisec(data.created_at))
        holder.questionText.text = data.description
        holder.questionViews.text = data.visits.toString() + " Views"
        holder.replyCount.text = data.totalSolution.toString() + " Answered"

        // Visibility is set in both branches because holders are reused; without GONE, a reused
        // row could still show an earlier doubt's image.
        if (!data.image.isNullOrBlank()) {
            Picasso.get().load(data.image).into(holder.questionImage)
            holder.questionImage.visibility = View.VISIBLE
        } else {
            holder.questionImage.visibility = View.GONE
        }
        // The listener is set on every bind, and the empty check keeps the image viewer from
        // opening without a URL.
        holder.questionImage.setOnClickListener {
            if (!data.image.isNullOrEmpty()) {
                val intent =
                    Intent(context, BigImageActivity::class.java)
                intent.putExtra("imgurl", data.image)
                context.startActivity(intent)
            }
        }
        holder.btnAnswer.setOnClickListener {
            val intent = Intent(context, AnswerDoubtActivity::class.java)
            // Passes the doubt id under AdminDoubtAnswerAdapter.KEY_DOUBT_ID.
            intent.putExtra(AdminDoubtAnswerAdapter.KEY_DOUBT_ID, data.id)
            context.startActivity(intent)
        }

    }

    /**
     * Filters in two passes, first by answer status and then by subject and chapter, always
     * starting from originalList. Example: answType "1" with subject "Math" and a blank chapter
     * keeps only Math doubts with totalSolution above 0.
     */
    fun applyFilter(doubtFilter: FilterBottomSheet.DoubtFilter) {
        doubtList.clear()
        doubtList.addAll(originalList)

        var ansFilteredList: MutableList<DoubtData> = ArrayList()
        var finalFilteredList: MutableList<DoubtData> = ArrayList()

        if (doubtList.isNotEmpty()) {

            for (doubt in doubtList) {
                // A blank answType skips this pass. "1" keeps doubts with at least one solution,
                // "2" keeps those with none and "0" keeps all. Any other value keeps nothing.
                if (!doubtFilter.answType.isNullOrBlank()) {
                    if (doubtFilter.answType == "1" && doubt.totalSolution > 0) {
                        ansFilteredList.add(doubt)
                    }
                    if (doubtFilter.answType == "2" && doubt.totalSolution == 0) {
                        ansFilteredList.add(doubt)
                    }
                    if (doubtFilter.answType == "0") {
                        ansFilteredList.add(doubt)
                    }
                } else
                    ansFilteredList.add(doubt)
            }
            //filter based on subject and chapter
            if (!doubtFilter.subject.isNullOrBlank()) {
                for (l: DoubtData in ansFilteredList) {
                    // Chapter is only checked when a subject is set, so a chapter given without a
                    // subject has no effect.
                    if (!doubtFilter.chapter.isNullOrBlank()) {
                        if (l.subject == doubtFilter.subject && l.chapter == doubtFilter.chapter) {
                            finalFilteredList.add(l)
                        }
                    } else {
                        if (l.subject == doubtFilter.subject) {
                            finalFilteredList.add(l)
                        }
                    }
                }

            } else {
                finalFilteredList.addAll(ansFilteredList)
            }
        } else {
            // When the source list is empty, finalFilteredList stays empty and the adapter ends up
            // showing no rows.
            Toast.makeText(context, "No doubts available in the list!", Toast.LENGTH_SHORT)
                .show()
        }

        doubtList.clear()
        doubtList.addAll(finalFilteredList)
        notifyDataSetChanged()
    }

    /**
     * Shows the full unfiltered copy again.
     */
    fun clearFilter() {
        doubtList.clear()
        doubtList.addAll(originalList)
        notifyDataSetChanged()
    }
}

/*
 * Called by LiveData with each loaded doubt; it writes the doubt's text, time, image and asker
 * into the activity's views, builds a fresh SolutionAdapter for the answers list, and only then
 * reveals the answer button. A null value changes nothing. The image view gets a click listener
 * that holds this observer, so it can reach the activity to open the full-size image.
 */
package com.talnenia.connect.ui.parent.doubts.answerdoubt

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.andexert.library.RippleView
import com.alvalix.talnenia.R
import com.github.curioustechizen.ago.RelativeTimeTextView
import com.squareup.picasso.Picasso
import com.talnenia.connect.customviews.RegularTextView
import com.talnenia.connect.data.model.doubts.ParticularDoubt
import com.talnenia.connect.utils.TimeUtility

/**
 * Fills the answer screen of [AnswerDoubtActivity] with the loaded doubt and its solutions.
 */
internal class AnswerDoubtActivityDoubtDetailObserver(val activity: AnswerDoubtActivity) : Observer<ParticularDoubt> {
    override fun onChanged(data: ParticularDoubt?) {
        if (data != null) {
            // Any non-empty image is loaded as a banner first; the block below loads it into the
            // same view again and decides its visibility.
            if (data.data.image?.isNotEmpty() == true) {
                activity.imageHelper.loadBannerImage(
                    activity.findViewById(R.id.doubt_image),
                    data.data.image
                )
            }
            activity.findViewById<TextView>(R.id.doubt_title).text = data.data.title
            activity.findViewById<TextView>(R.id.doubt_desc).text = data.data.description
            activity.findViewById<RelativeTimeTextView>(R.id.timestamp)
                .setReferenceTime(TimeUtility.convertTimeToMillisec(data.data.created_at))

            // An empty but non-null image takes neither branch, so the view keeps whatever
            // visibility it had before.
            if (data.data.image != null) {
                if (data.data.image!!.isNotEmpty()) {
                    activity.imageHelper.loadDoubtImage(
                        activity.findViewById(R.id.doubt_image),
                        data.data.image
                    )
                    activity.findViewById<ImageView>(R.id.doubt_image).visibility = View.VISIBLE
                }
            } else {
                activity.findViewById<ImageView>(R.id.doubt_image).visibility = View.GONE
            }
            // The listener is attached even when the image is hidden; it checks the view's
            // visibility itself at click time.
            activity.findViewById<ImageView>(R.id.doubt_image)
                .setOnClickListener(AnswerDoubtActivityDoubtImageClickListener(data, this))

            // A null avatar loads nothing and leaves the previous picture, while a blank one falls
            // through to the default picture.
            if (data.data.askedBy.avatar != null) {
                if (!data.data.askedBy.avatar.isNullOrBlank()) {
                    Picasso.get().load(data.data.askedBy.avatar)
                        .into(activity.findViewById<AppCompatImageView>(R.id.userImage))
                } else {
                    // Blank avatar: show the default profile picture
                    Picasso.get()
                        .load("https://files.example/default-avatar.png")
                        .into(activity.findViewById<AppCompatImageView>(R.id.userImage))
                }
            }
            activity.findViewById<TextView>(R.id.userName).text = data.data.askedBy.name
            // Only a count above 1 takes the plural, so 0 shows "0 Answer" and 1 shows "1 Answer".
            if (data.data.solutions.size > 1)
                activity.findViewById<RegularTextView>(R.id.count_answers).text =
                    "${data.data.solutions.size} Answers"
            else
                activity.findViewById<RegularTextView>(R.id.count_answers).text =
                    "${data.data.solutions.size} Answer"

            // Each change builds a new adapter over a copy of the solutions, replacing the old
            // one, and a solution tap does nothing.
            activity.solutionAdapter =
                SolutionAdapter(data.data.solutions.toMutableList(), activity.imageHelper, AnswerDoubtActivitySolutionClickListener)
            activity.findViewById<RecyclerView>(R.id.answers_recycler).layoutManager = LinearLayoutManager(
                activity.applicationContext, RecyclerView.VERTICAL, false
            )
            activity.findViewById<RecyclerView>(R.id.answers_recycler).adapter = activity.solutionAdapter
            // The answer button stays hidden until a doubt has been shown.
            activity.findViewById<RippleView>(R.id.answer_doubt_ripple).visibility = View.VISIBLE
        }
    }
}

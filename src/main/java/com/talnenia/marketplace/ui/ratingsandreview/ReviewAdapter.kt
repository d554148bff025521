/*
 * Adapter that fills one review row per entry of a fixed list. Each row gets a display name, a
 * one-letter avatar, a star rating, the review text and a formatted creation time. The avatar's
 * background and letter color cycle through four paired entries by row position.
 */
package com.talnenia.marketplace.ui.ratingsandreview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.model.marketplace.ReviewData
import com.talnenia.connect.utils.TextUtils
import com.talnenia.connect.utils.TimeUtility

class ReviewAdapter(
    val context: Context,
    val reviewList: List<ReviewData>
) :
    RecyclerView.Adapter<ReviewAdapter.ViewHolder>() {

    /**
     * Indexed together with letterColors, so both lists need the same four entries to match the
     * position.rem(4) lookup.
     */
    private val bgColors =
        listOf(
            R.drawable.admin_red_circle_bg,
            R.drawable.admin_blue_circle_bg,
            R.drawable.admin_green_circle_bg,
            R.drawable.admin_yellow_circle_bg
        )
    private val letterColors = listOf("#991938", "#1C3385", "#084307", "#875100")

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        // View ids and the row layout resolve through the marketplace module's R, while the avatar
        // drawables come from the imported R.
        val prefix: TextView = view.findViewById(com.talnenia.marketplace.R.id.tvRatingUserNamePrefix)
        val name: TextView = view.findViewById(com.talnenia.marketplace.R.id.tvReviewerName)
        val rating: RatingBar = view.findViewById(com.talnenia.marketplace.R.id.barUserRating)
        val review: TextView = view.findViewById(com.talnenia.marketplace.R.id.tvReview)
        val time: TextView = view.findViewById(com.talnenia.marketplace.R.id.tvRatingTime)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(com.talnenia.marketplace.R.layout.item_product_review, parent, false)
        return ViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Reviewers without a name are shown by their masked phone number
        var name = reviewList[position].user?.let {
            // The first six characters collapse into one asterisk: "9876543210" becomes "*3210",
            // and "1234" becomes "*". If the user is null, or the name is blank and the phone is
            // not a String, the fallback name is used.
            if (it.name.isNullOrBlank()) (it.phone as? String)?.let { p -> p.replaceRange(0, minOf(6, p.length), "*") } else it.name
        } ?: "W*******"
        holder.prefix.text = TextUtils.getSingleInitial(name)
        // Row 5 gives 5 rem 4 = 1, so it uses the second drawable and the second letter color.
        val pos = position.rem(4)
        holder.prefix.setTextColor(Color.parseColor(letterColors[pos]))
        holder.prefix.background = ContextCompat.getDrawable(context, bgColors[pos])
        holder.rating.rating = reviewList[position].pkg_rating.toFloat()

        // A review with no text shows an empty line instead of the previous row's text.
        holder.review.text = reviewList[position].user_review ?: ""
        holder.name.text = name
        holder.time.text = TimeUtility.getPrettyTime(reviewList[position].pkg_review_created_at)
    }

    override fun getItemCount(): Int {
        return reviewList.size
    }
}

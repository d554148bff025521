/*
 * Binds each UsersItem of the comparison into one row. A row shows an avatar loaded with Picasso,
 * the correct and incorrect counts, a response time, an accuracy percentage and the name.
 * convertTimeToMillisec parses acceptedAt and finishedAt, getTym formats their difference, and
 * calAccuracy yields the percentage. Most fields are set only when their value is present, while
 * accuracy is cleared otherwise.
 */
package com.talnenia.connect.ui.parent.practice.challenege

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.squareup.picasso.Picasso
import com.talnenia.connect.model.practice.UsersItem
import de.hdodenhof.circleimageview.CircleImageView
import java.text.SimpleDateFormat
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import android.view.View

/**
 * Both the list and its entries are nullable, but getItemCount and onBindViewHolder assert they
 * are non-null.
 */
class ChallengeAnalysisAdapter(val context: Context, val list: List<UsersItem?>?): RecyclerView.Adapter<ChallengeAnalysisAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.adapter_challenge_analysis, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // userId is the nested user object that holds extras (with the avatar) and the name.
        val userId = list!![position]!!.userId!!

        val imgUrl = userId.extras!!.avatar
        // A null or blank avatar loads a fixed fallback image instead.
        if (imgUrl.isNullOrBlank()) {
            Picasso.get().load("https://files.example/1553536502721.png")
                .into(holder.imgPerson)
        } else {
            Picasso.get().load(userId.extras!!.avatar).into(holder.imgPerson)
        }

        val corr = list[position]!!.correct
        // A holder can be recycled, so when a value is null the view keeps the text bound for an
        // earlier row.
        if (list[position]!!.correct != null) {
            holder.tvCorr.text = corr.toString()
        }
        val incorr = list[position]!!.incorrect
        if (list[position]!!.incorrect != null) {
            holder.tvIncorr.text = incorr.toString()
        }
        if (list[position]!!.acceptedAt != null && list[position]!!.finishedAt != null) {
            // The response time is finishedAt minus acceptedAt in milliseconds, computed only when
            // both are present.
            val respTym = convertTimeToMillisec(list[position]!!.finishedAt!! ) - convertTimeToMillisec(list[position]!!.acceptedAt!! )
            holder.respTym.text = getTym(respTym)
        }
        // A zero sum skips calAccuracy, so it never divides by zero.
        if (list[position]!!.correct != null && list[position]!!.incorrect != null && corr!! + incorr!! != 0) {
            holder.tvAcc.text = calAccuracy(corr!!, incorr!!).toString()
        } else {
            holder.tvAcc.text = ""
        }
        val nme = userId.name
        if (!nme.isNullOrBlank()) {
            holder.tvPersonName.text = list[position]!!.userId!!.name
        }
    }

    fun convertTimeToMillisec(myDate: String) : Long {
        // Parse reads only the leading text that matches the pattern, so milliseconds or a zone
        // suffix after the seconds are ignored. Text that does not match at the start throws
        // ParseException.
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        sdf.timeZone = TimeZone.getTimeZone("Asia/Kolkata")
        val date = sdf.parse(myDate)
        // shift by 5 h 30 min
        date.time +=  19800000
        // Every timestamp gets the same offset, so it cancels out in the difference taken in
        // onBindViewHolder.
        return date.time
    }

    /**
     * Integer division truncates: 3 correct and 1 incorrect give 300 / 4 = 75, while 2 and 1 give
     * 200 / 3 = 66.
     */
    fun calAccuracy(correct: Int, incorrect: Int): Int {
        return correct * 100 / (incorrect + correct)
    }

    /**
     * Only the seconds branch returns, so long durations still show as whole seconds. For example,
     * 90000 gives "90 sec", 1500 gives "1 sec", and 1000 or less gives "1000 ms" or fewer
     * milliseconds.
     */
    fun  getTym(time:Long): String {
        var millisec = time

        if (millisec > 24 * 60 * 60 * 1000) {
            val days = TimeUnit.MILLISECONDS.toDays(millisec).toString()
        }
        if (millisec > 60 * 60 * 1000) {
            val hours = TimeUnit.MILLISECONDS.toHours(millisec).toString()
        }
        if (millisec > 60 * 1000) {
            val minutes = TimeUnit.MILLISECONDS.toMinutes(millisec).toString()
        }
        if (millisec > 1000) {
            val seconds = TimeUnit.MILLISECONDS.toSeconds(millisec)
            return seconds.toString() + " sec"
        }
        return "$millisec ms"
    }

    /**
     * Looks up the row's views once, when the row is inflated, and keeps them for every later
     * bind.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgPerson: CircleImageView = itemView.findViewById(R.id.imgPerson)
        val tvCorr: TextView = itemView.findViewById(R.id.tvCorr)
        val tvIncorr: TextView = itemView.findViewById(R.id.tvIncorr)
        val  respTym: TextView = itemView.findViewById(R.id.tvRespTym)
        val tvAcc: TextView = itemView.findViewById(R.id.tvAcc)
        val tvPersonName: TextView = itemView.findViewById(R.id.tvPersonName)
    }
}

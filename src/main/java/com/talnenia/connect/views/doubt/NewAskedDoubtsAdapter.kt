/*
 * Binds a list of Doubt records to rows inflated from adapter_new_ask_doubts, showing the asker's
 * avatar and name, an optional image, the description, subject, answer count and a relative
 * creation time. RecyclerView calls onCreateViewHolder to build a ViewHolder that caches its
 * views, then onBindViewHolder per position to fill them from list. Tapping a row's text or image
 * layout opens DoubtsReplyActivity with that doubt's id.
 */
package com.talnenia.connect.views.doubt

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alvalix.talnenia.R
import com.github.curioustechizen.ago.RelativeTimeTextView
import com.squareup.picasso.Picasso
import com.talnenia.connect.data.model.doubts.Doubt
import com.talnenia.connect.utils.TimeUtility

import de.hdodenhof.circleimageview.CircleImageView

/**
 * context both inflates rows and launches DoubtsReplyActivity, so it must be able to start
 * activities; list is indexed directly by adapter position.
 */
class NewAskedDoubtsAdapter(val context: Context, val list: List<Doubt>) :
    RecyclerView.Adapter<NewAskedDoubtsAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed only so
        // the layout params resolve.
        val v: View = LayoutInflater.from(context)
            .inflate(R.layout.adapter_new_ask_doubts, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {


        // Both branches show doubtsImgLayout and bind avatar and name; they differ only in the
        // image, which a null or blank value hides and any other value loads.
        if (list[position].image.isNullOrBlank()) {
            holder.doubtsImgLayout.visibility = View.VISIBLE

            // A null or empty avatar falls back to a fixed default image URL, so a reused row
            // never keeps the previous asker's picture.
            if (!list[position].askedBy.avatar.isNullOrEmpty()) {
                Picasso.get().load(list[position].askedBy.avatar).into(holder.imgUserImageTwo)
            } else {
                Picasso.get().load("https://files.example/default_avatar.png").into(holder.imgUserImageTwo)
            }

            holder.tvUserNameTwo.text = list[position].askedBy.name
            // Hiding the image is needed because holders are recycled: a row that earlier showed
            // an image would otherwise keep it visible.
            holder.imgDoubt.visibility = View.GONE
            // A null or whitespace-only description hides its view, so no empty line is left in
            // the row.
            if(!list[position].description.isNullOrBlank()) {
                holder.tvQueAskedTwo.visibility = View.VISIBLE
                holder.tvQueAskedTwo.text = list[position].description
            }else{
                holder.tvQueAskedTwo.visibility = View.GONE
            }

        } else {
            holder.doubtsImgLayout.visibility = View.VISIBLE
            if (!list[position].askedBy.avatar.isNullOrEmpty()) {
                Picasso.get().load(list[position].askedBy.avatar).into(holder.imgUserImageTwo)
            } else {
                Picasso.get().load("https://files.example/default_avatar.png").into(holder.imgUserImageTwo)
            }

            holder.tvUserNameTwo.text = list[position].askedBy.name

            //for image
            if (!list[position].image.isNullOrBlank()) {
                holder.imgDoubt.visibility = View.VISIBLE
                Picasso.get().load(list[position].image).into(holder.imgDoubt)
            }
            //for Desc
            if(!list[position].description.isNullOrBlank()) {
                holder.tvQueAskedTwo.visibility = View.VISIBLE
                holder.tvQueAskedTwo.text = list[position].description
            }else{
                holder.tvQueAskedTwo.visibility = View.GONE
            }

        }

        // A null subject uses INVISIBLE rather than GONE, so its space is kept and the row keeps
        // its shape; an empty subject is still shown.
        if (list[position].subject != null) {
            holder.tvSubject.visibility = View.VISIBLE
            holder.tvSubject.text = list[position].subject
        } else {
            holder.tvSubject.visibility = View.INVISIBLE
        }


        // The listener reads list[position] when tapped, using the position from this bind, and
        // passes the doubt's id under the key VENUE_NAME.
        holder.doubtTextLayout.setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View) {
                val bundle = Bundle()
                bundle.putString("VENUE_NAME", list[position].id)

                val intent = Intent(context, DoubtsReplyActivity::class.java)
                intent.putExtras(bundle)
                context.startActivity(intent)
            }
        })

        // Same navigation as the text layout, so a tap on the image area opens the same reply
        // screen.
        holder.doubtsImgLayout.setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View) {
                val bundle = Bundle()
                bundle.putString("VENUE_NAME", list[position].id)

                val intent = Intent(context, DoubtsReplyActivity::class.java)
                intent.putExtras(bundle)
                context.startActivity(intent)
            }
        })

        //for answered count
        if (list[position].solutions != null) {
            // A present solutions list shows its size, e.g. three solutions give "3 answered";
            // otherwise the record's totalSolutions count is shown.
            holder.tvReplyCount.text = list[position].solutions.size.toString() + " answered"
        } else {
            val answeredCount = list[position].totalSolutions
            holder.tvReplyCount.text = list[position].totalSolutions.toString() + " answered "
        }

        // TimeUtility turns created_at into milliseconds, set as the reference time
        // RelativeTimeTextView renders relative to now.
        holder.timestamp.setReferenceTime(TimeUtility.convertTimeToMillisec(list[position].created_at))
    }

    /**
     * Each lookup runs once per inflated row, so binding reuses the cached views instead of
     * searching the hierarchy on every bind.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


        val doubtTextLayout = itemView.findViewById<LinearLayout>(R.id.doubtTextLayout)
        val imgUserImageOne = itemView.findViewById<CircleImageView>(R.id.imgUserImageOne)
        val tvUserNameOne = itemView.findViewById<TextView>(R.id.tvUserNameOne)
        val tvQueAskedOne = itemView.findViewById<TextView>(R.id.tvQueAskedOne)


        val doubtsImgLayout = itemView.findViewById<LinearLayout>(R.id.doubtsImgLayout)
        val imgUserImageTwo = itemView.findViewById<CircleImageView>(R.id.imgUserImageTwo)
        val tvUserNameTwo = itemView.findViewById<TextView>(R.id.tvUserNameTwo)
        val imgDoubt = itemView.findViewById<ImageView>(R.id.imgDoubt)
        val tvQueAskedTwo = itemView.findViewById<TextView>(R.id.tvQueAskedTwo)
        val tvReplyCount = itemView.findViewById<TextView>(R.id.tvReplyCount)
        val timestamp = itemView.findViewById<RelativeTimeTextView>(R.id.timestamp)
        val tvSubject = itemView.findViewById<TextView>(R.id.tvSubject)

    }
}

/*
 * Shows each course as a card with its name, an image loaded through Picasso and a background
 * colour. If a course has no usable colour, the default #0088ff is used instead. Tapping the
 * continue card reports the row position to the ChapterSelectListner. courseList is read on every
 * call, so the item count and the bound rows follow whatever list it holds.
 */
package com.talnenia.connect.ui.parent.practice

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.alvalix.talnenia.R
import com.squareup.picasso.Picasso
import com.talnenia.connect.data.model.courses.Courses
import com.talnenia.connect.utils.ChapterSelectListner

class SubjectAdapter(val context: Context?,
                     var courseList: List<Courses>,
                     private val mListner: ChapterSelectListner
) : RecyclerView.Adapter<SubjectAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.adapter_subject, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return courseList.size
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvSubject.text = courseList[position].courseName
        // A blank or null URL cancels any pending Picasso load for this recycled ImageView and
        // clears it. Otherwise an image from a previously bound course could still show or arrive
        // late.
        if(!courseList[position].imageUrl.isNullOrBlank()) {
            Picasso.get().load(courseList[position].imageUrl).into(holder.imgSub)
        } else {
            Picasso.get().cancelRequest(holder.imgSub)
            holder.imgSub.setImageDrawable(null)
        }
        // Fall back to the default colour when none is set or it is not a hex value
        if(!courseList[position].bgColor.isNullOrBlank()) {
            // Only values starting with '#' are parsed. "#ff5722" is used as given, while a
            // malformed "#12" makes parseColor throw and falls back to the default. A colour name
            // such as "red" never reaches parseColor and also gets the default.
            if(courseList[position].bgColor.get(0) == '#'){
                holder.imgSub.setBackgroundColor(try { Color.parseColor(courseList[position].bgColor.toString()) } catch (e: IllegalArgumentException) { Color.parseColor("#0088ff") });
            } else {
                holder.imgSub.setBackgroundColor(Color.parseColor("#0088ff"));
            }

        } else {
            holder.imgSub.setBackgroundColor(Color.parseColor("#0088ff"));
        }
        holder.btContinue.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // The listener receives the position captured at bind time.
                mListner.click(position)
            }
        })
    }

    /**
     * Looks up the card's three views once per inflated row, so onBindViewHolder only fills them.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvSubject = itemView.findViewById<TextView>(R.id.tv_subject)
        val btContinue = itemView.findViewById<CardView>(R.id.btContinue)
        val imgSub = itemView.findViewById<ImageView>(R.id.imgSub)
    }
}

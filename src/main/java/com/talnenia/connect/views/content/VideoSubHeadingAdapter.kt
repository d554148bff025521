/*
 * Lists the lecture names under one heading and highlights one row as selected. A row is
 * highlighted when it is the last tapped position stored in pos, or, once, when its name matches
 * the lecture name stored in prefs under "firstvideo". Each bind first resets the row to the
 * unselected look and then applies any highlight.
 */
package com.talnenia.connect.views.content

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.model.liveclasses.LecturesItem
import com.talnenia.connect.utils.ChapterSelectListner

class VideoSubHeadingAdapter(
    val context: Context,
    var list: List<LecturesItem>,
    val mListener: ChapterSelectListner
) :
    RecyclerView.Adapter<VideoSubHeadingAdapter.ViewHolder>() {
    var isSeen : Boolean = false
    /**
     * -1 means no row has been tapped yet, since it matches no adapter position.
     */
    var pos = -1
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =LayoutInflater.from(context).inflate(R.layout.video_subheading_adapter, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvSubheading.text = list[position].name

        //setting the default bg of the subheading row
        holder.subLayout.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.video_unselected_bg))
        holder.imgPlay.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.video_unselected_icon))
        holder.tvSubheading.setTextColor(context.resources.getColorStateList(R.color.colorGreyFade))


        //when we scroll it is reusing the viewholder so gets selected distributedly
        //so to prevent this bug we are doing this comparison
        if(pos==position){
            holder.subLayout.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.video_selected_bg))
            holder.imgPlay.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.video_selected_icon))
            holder.tvSubheading.setTextColor(context.resources.getColorStateList(R.color.white))
        }

        // The stored name is consumed on its first match. If "firstvideo" holds "Intro", the row
        // named Intro is highlighted and the pref is cleared, so a later rebind of that row shows
        // it unselected unless it was tapped. Because the pref is global, the first adapter that
        // binds a matching name consumes it.
        val od : String = Prefs.getString("firstvideo","")
        if(od.equals(list[position].name)&&!isSeen){
            holder.subLayout.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.video_selected_bg))
            holder.imgPlay.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.video_selected_icon))
            holder.tvSubheading.setTextColor(context.resources.getColorStateList(R.color.white))
            Prefs.putString("firstvideo","")
        }
        // The listener is told before pos changes. notifyDataSetChanged then rebinds every row, so
        // the previously highlighted row is reset and only the tapped one is drawn as selected.
        holder.subLayout.setOnClickListener {
            mListener.click(position)
            pos=position
            notifyDataSetChanged()
        }


    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvSubheading : TextView = itemView.findViewById(R.id.tvSubHeading)
        val subLayout : RelativeLayout = itemView.findViewById(R.id.subLayout)
        val imgPlay : ImageView = itemView.findViewById(R.id.imgplay)
    }
}

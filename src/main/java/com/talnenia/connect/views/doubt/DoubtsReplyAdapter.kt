/*
 * Shows a list of Solution replies as rows with the answerer's avatar and name, an optional image
 * and optional reply text; tapping a shown image opens BigImageActivity with that image's address.
 * onCreateViewHolder inflates the row layout, ViewHolder looks up its four views once, and
 * onBindViewHolder fills them from list[position]. The adapter only reads the list and never
 * changes it.
 */
package com.talnenia.connect.views.doubt

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.squareup.picasso.Picasso
import com.talnenia.connect.data.model.doubts.Solution
import com.talnenia.connect.ui.parent.doubts.answerdoubt.BigImageActivity
import de.hdodenhof.circleimageview.CircleImageView
import java.util.ArrayList

class DoubtsReplyAdapter(val context: Context, val list: List<Solution>) : RecyclerView.Adapter<DoubtsReplyAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.adapter_doubts_reply, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // A null or blank avatar falls back to a fixed placeholder image, so the avatar view is
        // loaded on every bind and a recycled row never keeps the previous answerer's picture.
        if (list[position].answeredBy.avatar.isNullOrBlank()) {
            Picasso.get().load("https://files.example/1553536502721.png")
                .into(holder.imgUser)
        } else {
            Picasso.get().load(list[position].answeredBy.avatar).into(holder.imgUser)
        }


        holder.tvUserName.text = list[position].answeredBy.name


        // Visibility is set in both branches because holders are recycled. A row with no image
        // uses GONE, so the image takes no space in the layout.
        if (list[position].image.isNullOrBlank()) {
            holder.imgDoubt.visibility = View.GONE
        } else {
            holder.imgDoubt.visibility = View.VISIBLE
            Picasso.get().load(list[position].image).into(holder.imgDoubt)
        }


        // Empty reply text uses INVISIBLE rather than GONE, so the text view still keeps its
        // space. Its old text is not cleared, but it is not shown.
        if (list[position].solution.isNullOrBlank()) {
            holder.tvReplyDecs.visibility = View.INVISIBLE
        } else {
            holder.tvReplyDecs.visibility = View.VISIBLE
            holder.tvReplyDecs.text = list[position].solution
        }


        // The listener is replaced on every bind and reads list[position] when tapped. It starts
        // BigImageActivity only while the image is visible and non-blank, and it passes the
        // address under the "imgurl" extra.
        holder.imgDoubt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (holder.imgDoubt.visibility == View.VISIBLE) {
                    var imagelist = ArrayList<String>()
                    if (!list[position].image.isNullOrBlank()) {
                        imagelist.add(list[position].image!!)

                        val intent = Intent(context, BigImageActivity::class.java);
                        intent.putExtra("imgurl", list[position].image);
                        context.startActivity(intent);
                    }

                }
            }
        })

    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgUser = itemView.findViewById<CircleImageView>(R.id.imgUser)
        val tvUserName = itemView.findViewById<TextView>(R.id.tvUserName)
        val imgDoubt = itemView.findViewById<ImageView>(R.id.imgDoubt)
        val tvReplyDecs = itemView.findViewById<TextView>(R.id.tvReplyDesc)
    }
}

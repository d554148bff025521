/*
 * Turns the pending request list into rows of friends_list_adapter, each showing the sender's
 * avatar, name and an "Accept" label. Tapping the label reports only the row position to the
 * ChapterSelectListner passed in. The caller maps that position back to a request and acts on it.
 */
package com.talnenia.connect.views.follow

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.squareup.picasso.Picasso
import com.talnenia.connect.model.follow.ItemFollowing
import com.talnenia.connect.utils.ChapterSelectListner
import de.hdodenhof.circleimageview.CircleImageView

class MyPendingRequestAdapter(
    val context: Context,
    val list: List<ItemFollowing>?,
    private val mListner: ChapterSelectListner
) : RecyclerView.Adapter<MyPendingRequestAdapter.ViewHolder>() {
    // Inflate the layout for each item of recycler view
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.friends_list_adapter,
                parent,
                false
            )
        )
    }

    // Get the size of the recycler view
    override fun getItemCount(): Int {
        // The row count comes straight from the list passed in.
        return list!!.size
    }

    // Bind the items with each view of the item of recycler view
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val followinglist = list!![position]


        // A null or blank avatar in the sender's extras loads a fixed fallback image instead,
        // otherwise Picasso loads the avatar value.
        if (followinglist.by!!.extras!!.avatar.isNullOrBlank()) {
            Picasso.get()
                .load("https://files.example/1553536502721.png")
                .into(holder.imgFriend)
        } else {
            Picasso.get()
                .load(followinglist.by!!.extras!!.avatar)
                .into(holder.imgFriend)
        }
        holder.name.text = followinglist.by!!.name
        holder.tvFollow.text = "Accept"

        // The position is captured when the row is bound and passed to the listener unchanged when
        // the label is tapped.
        holder.tvFollow.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                mListner.click(position)
            }

        })
    }

    // Holds the views for adding it to image and text
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views are looked up once when the holder is created, so each rebind only sets their
         * contents.
         */
        val imgFriend: CircleImageView = itemView.findViewById(R.id.imgFriend)
        val name: TextView = itemView.findViewById(R.id.componentName)
        val tvFollow: TextView = itemView.findViewById(R.id.tvFollow)


    }

}

/*
 * Turns a list of FollowingItem into rows inflated from friends_list_adapter. RecyclerView asks
 * getItemCount for the row count, then onCreateViewHolder for new rows and onBindViewHolder to
 * fill each row. Binding shows the name from the item's to field, then picks the avatar: the
 * item's avatar URL when one is present, otherwise a fixed image URL. Both are loaded into the
 * circular image through Picasso, and the follow label is hidden.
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
import com.talnenia.connect.model.follow.FollowingItem
import de.hdodenhof.circleimageview.CircleImageView

class MyFollowingAdapter(val context: Context, val list: List<FollowingItem>) : RecyclerView.Adapter<MyFollowingAdapter.ViewHolder>() {

    /**
     * Looks up the three row views once per inflated row, so that each bind does not repeat
     * findViewById.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgFriend: CircleImageView = itemView.findViewById(R.id.imgFriend)
        val name: TextView = itemView.findViewById(R.id.componentName)
        val tvFollow: TextView = itemView.findViewById(R.id.tvFollow)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent only
        // supplies layout params.
        val view = LayoutInflater.from(context).inflate(R.layout.friends_list_adapter, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The item's to field and its extras are assumed non-null here and in the avatar check
        // below.
        holder.name.text = list[position].to!!.name

        // A null or empty avatar both fall through to the fixed image.
        if (!list[position].to!!.extras!!.avatar.isNullOrEmpty()) {
            Picasso.get().load(list[position].to!!.extras!!.avatar).into(holder.imgFriend)
        } else {
            Picasso.get().load("https://files.example/1553536502721.png")
                    .into(holder.imgFriend)
        }
        // Hidden on every bind because reused rows may come from any position.
        holder.tvFollow.visibility = View.GONE

    }


}

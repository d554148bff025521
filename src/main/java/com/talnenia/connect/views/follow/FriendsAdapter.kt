/*
 * Renders each search result as an avatar, a name and a follow button whose label comes from the
 * item's status: 0 Unfollow, 1 Requested, 2 Follow. A button tap stores the item's status in the
 * "status" preference, then reports the position through the listener, which reads that preference
 * to choose the call. The button's own text serves as a guard, so a second tap on the same view
 * makes no new call. Tapping the avatar or the name opens OtherUsersProfileActivity with the
 * user's id under "uid".
 */
package com.talnenia.connect.views.follow

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.squareup.picasso.Picasso
import com.talnenia.connect.model.friends.RespUserSearch
import com.talnenia.connect.utils.ChapterSelectListner
import com.talnenia.connect.views.profile.OtherUsersProfileActivity
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Positions passed to mListner.click index directly into list.
 */
class FriendsAdapter(
    val context: Context,
    val list: List<RespUserSearch>,
    private val mListner:ChapterSelectListner
) : RecyclerView.Adapter<FriendsAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(context)
            .inflate(R.layout.friends_list_adapter, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // extras must be non-null for every item; a null or blank avatar loads a fixed placeholder
        // image.
        if(list[position].extras!!.avatar.isNullOrBlank()){
            Picasso.get()
                .load("https://files.example/1553536502721.png")
                .into(holder.imgFriend)
        }
        else
        Picasso.get()
            .load( list[position].extras!!.avatar)
            .into(holder.imgFriend)

        if(list[position].name.isNullOrBlank()){
            holder.name.text = ""
        }
        else{
            holder.name.text = list[position].name

        }

        // A status outside 0–2, including null, leaves the label a recycled view already had.
        if (list[position].status == 0) {
            holder.tvFollow.setText("Unfollow")
        }
        if (list[position].status == 1) {
            holder.tvFollow.setText("Requested")
        }
        if (list[position].status == 2) {
            holder.tvFollow.setText("Follow")
        }

        // The listener captures position at bind time and reads status from the list, which is
        // never updated here.
        holder.tvFollow.setOnClickListener {


            if (list[position].status == 0) {

                // The first tap relabels the button "UnFollowed", so later taps on the same view
                // skip the click; rebinding resets it to "Unfollow" because the item's status is
                // still 0.
                if (holder.tvFollow.text != "UnFollowed") {
                    Prefs.putInt("status", list[position].status!!)
                    mListner.click(position)
                }
                holder.tvFollow.setText("UnFollowed")


            }
            // A pending request only keeps its label; no call is made.
            if (list[position].status == 1) {

                holder.tvFollow.setText("Requested")
            }
            if (list[position].status == 2) {

                // Same guard for follow: once the label reads "Requested", repeated taps send
                // nothing more.
                if (holder.tvFollow.text != "Requested") {
                    Prefs.putInt("status", list[position].status!!)
                    mListner.click(position)

                }

                holder.tvFollow.setText("Requested")

            }
        }

        holder.imgFriend.setOnClickListener {

            val i = Intent(context, OtherUsersProfileActivity::class.java)
            val bundle = Bundle()
            bundle.putString("uid", list[position]._id)
            i.putExtras(bundle)
            context.startActivity(i)
        }

        holder.name.setOnClickListener {
            val i = Intent(context, OtherUsersProfileActivity::class.java)
            val bundle = Bundle()
            bundle.putString("uid", list[position]._id)
            i.putExtras(bundle)
            context.startActivity(i)
        }
    }

    /**
     * Looks up the three row views once per holder so binding does not search the layout again.
     */
    class ViewHolder( itemView: View) : RecyclerView.ViewHolder(itemView){
        val imgFriend = itemView.findViewById(R.id.imgFriend) as CircleImageView
        val  name = itemView.findViewById(R.id.componentName) as TextView
        val  tvFollow = itemView.findViewById(R.id.tvFollow) as TextView

    }
}

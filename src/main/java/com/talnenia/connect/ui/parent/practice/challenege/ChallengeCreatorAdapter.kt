/*
 * Lists followed users from a RespMyFollowers response as checkable rows, each with a name and an
 * avatar loaded by Picasso, or a fixed fallback image when the avatar is null or blank. Checked
 * state is kept in the adapter's own set of positions, not in the recycled views. onBindViewHolder
 * restores that state each time a row is bound. Each checkbox click updates the set before
 * reporting the position to the ChapterSelectListner.
 */
package com.talnenia.connect.ui.parent.practice.challenege

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alvalix.talnenia.R
import com.squareup.picasso.Picasso
import com.talnenia.connect.model.follow.RespMyFollowers
import com.talnenia.connect.utils.ChapterSelectListner

import de.hdodenhof.circleimageview.CircleImageView

class ChallengeCreatorAdapter(
    val context: Context,
    val respMyFollowers: RespMyFollowers,
    private val mListner: ChapterSelectListner
) :
    RecyclerView.Adapter<ChallengeCreatorAdapter.ViewHolder>() {

    /**
     * Ticked rows keyed by adapter position, so an entry refers to whatever user sits at that
     * index of following.
     */
    private val checkedPositions = mutableSetOf<Int>()


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val oponentName = itemView.findViewById<TextView>(R.id.componentName)
        val ckBox = itemView.findViewById<CheckBox>(R.id.cBox)
        val opponetImg = itemView.findViewById<CircleImageView>(R.id.imgOpponent)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.challenge_creator_adapter, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // The !! makes a null following list throw here rather than give an empty list; every bind
        // indexes this same list.
        return respMyFollowers.following!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.oponentName.text = respMyFollowers.following!![position].to!!.name
        if (!respMyFollowers.following!![position].to!!.extras!!.avatar.isNullOrBlank()) {
            Picasso.get().load(respMyFollowers.following!![position].to!!.extras!!.avatar)
                .into(holder.opponetImg)
        } else {
            Picasso.get()
                .load(("https://cdn.example/1553536502721.png"))
                .into(holder.opponetImg)
        }

        // Set on every bind because a recycled holder still carries the previous row's checkbox
        // state.
        holder.ckBox.isChecked = position in checkedPositions
        holder.ckBox.setOnClickListener {
            // The click has already toggled the box, so isChecked is the new state; the listener
            // gets the position on both check and uncheck.
            if (holder.ckBox.isChecked) checkedPositions.add(position) else checkedPositions.remove(position)
            mListner.click(position)
        }


    }
}

/*
 * Shows each PostChallengeModel as a row with the challenger's name, an avatar loaded by Picasso
 * (or a fixed fallback image when blank), and an action label chosen from the item's type. A tap
 * on the label goes to the VideoClickListner with an action code and the row position. The label
 * text set in onBindViewHolder therefore also decides which action a tap reports.
 */
package com.talnenia.connect.ui.parent.practice.challenege

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alvalix.talnenia.R
import com.squareup.picasso.Picasso
import com.talnenia.connect.model.practice.PostChallengeModel
import com.talnenia.connect.utils.VideoClickListner

import de.hdodenhof.circleimageview.CircleImageView

class MyChallengeAdapter(
    val context: Context?,
    val list: List<PostChallengeModel>,
    val mListner: VideoClickListner
) : RecyclerView.Adapter<MyChallengeAdapter.ViewHolder>() {


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvDecide = itemView.findViewById<TextView>(R.id.tvDecide)
        val tvChallengeBy = itemView.findViewById<TextView>(R.id.tvChallengeby)
        val imgPer = itemView.findViewById<CircleImageView>(R.id.imgPer)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.mychallenge_adapter, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvChallengeBy.text = list[position].name
        // isNullOrBlank sends null, empty and whitespace-only avatars to the fallback image.
        if (!list[position].avatar.isNullOrBlank()) {
            Picasso.get().load(list[position].avatar).into(holder.imgPer)
        } else {
            Picasso.get()
                .load(("https://cdn.example/1553536502721.png"))
                .into(holder.imgPer)
        }

        // Only the types challenges and completed set a label; any other type leaves whatever text
        // the holder already had.
        if (list[position].type == "challenges") {
            holder.tvDecide.text = "YOUR TURN"
        } else if (list[position].type == "completed") {
            holder.tvDecide.text = "ANALYSIS"
        }


        // The listener gets 1 for "YOUR TURN" and 2 for "ANALYSIS"
        holder.tvDecide.setOnClickListener {
            // The tap branches on the label shown rather than on the item type, so any other text
            // makes the tap do nothing.
            if (holder.tvDecide.text == "YOUR TURN") {
                mListner.click(1, position)
            } else if (holder.tvDecide.text == "ANALYSIS") {
                mListner.click(2, position)

            }
        }

    }
}

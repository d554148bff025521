/*
 * Shows a RecyclerView list of batch-wise content items, one card per RespBatchWiseContent.
 * onCreateViewHolder inflates the mycontent_adapter row, VieHolder looks up its child views once
 * per row, and onBindViewHolder fills the name and file text. Tapping a card passes the row
 * position to the ChapterSelectListner, which resolves the item itself.
 */
package com.talnenia.connect.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.model.content.RespBatchWiseContent
import com.talnenia.connect.utils.ChapterSelectListner

class MyContentAdapter(
    val context: Context,
    val list: List<RespBatchWiseContent>,
    private val mListner: ChapterSelectListner
) : RecyclerView.Adapter<MyContentAdapter.VieHolder>() {

    class VieHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val contentImage = itemView.findViewById<ImageView>(R.id.imgContent)
        val contentName = itemView.findViewById<TextView>(R.id.componentName)
        val contentDownload = itemView.findViewById<ImageView>(R.id.tvDetails)
        val cdMainLay = itemView.findViewById<CardView>(R.id.cdMainLay)
        val compDesc = itemView.findViewById<TextView>(R.id.compDesc)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VieHolder {
        return VieHolder(
            LayoutInflater.from(context).inflate(R.layout.mycontent_adapter, parent, false)
        )
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: VieHolder, position: Int) {

        holder.contentName.text = list[position].name

        // Set on every bind, so rows that RecyclerView reuses never show the download icon.
        holder.contentDownload.visibility = View.GONE
        // The files value is wrapped in parentheses, so a value of 3 displays as "(3)".
        holder.compDesc.text = "(" + list[position].files + ")"


        holder.cdMainLay.setOnClickListener {
            // Uses the position captured at bind time, not the item, so the listener must index
            // the same list.
            mListner.click(position)
        }


        holder.contentDownload.setOnClickListener {

        }


    }


}

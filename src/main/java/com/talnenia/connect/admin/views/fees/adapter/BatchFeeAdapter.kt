/*
 * Shows batches as a list, one card per batch, with the name, a one-letter badge and a status
 * label, and opens CreateBatchInstallmentActivity for the tapped batch. The adapter passes each
 * batch and its list position to the view holder. The holder picks the badge colours from that
 * position and the status label from the adapter-wide BatchType. Views are looked up by id on
 * every bind rather than cached in the holder.
 */
package com.talnenia.connect.admin.views.fees.adapter

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.google.android.material.card.MaterialCardView
import com.talnenia.connect.admin.model.batch.RespBatchesInOrganisation
import com.talnenia.connect.admin.views.batch.BatchType
import com.talnenia.connect.admin.views.fees.activity.CreateBatchInstallmentActivity
import com.talnenia.connect.utils.TextUtils

/**
 * The single type value applies to every row, so all batches in one adapter share the same status
 * label.
 */
class BatchFeeAdapter(private val batchList: List<RespBatchesInOrganisation.Batche>, private val type :BatchType) :
    RecyclerView.Adapter<BatchFeeAdapter.BatchViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BatchFeeAdapter.BatchViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_batch, parent, false)
        return BatchViewHolder(view)
    }

    override fun getItemCount() = batchList.size
    override fun onBindViewHolder(holder: BatchFeeAdapter.BatchViewHolder, position: Int) {
        holder.bindData(batchList[position],position)

    }

    inner class BatchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Paired index for index with letterColors: a background drawable and its text colour
         * share an index, so both lists must keep the same order and a length of four.
         */
        private val bgColors = listOf(
            R.drawable.bg_batch_red,
            R.drawable.bg_batch_blue,
            R.drawable.bg_batch_green,
            R.drawable.bg_batch_yellow
        )

        private val letterColors = listOf(
            "#991938", // red text
            "#1C3385", // blue text
            "#084307", // green text
            "#875100"  // yellow text
        )
        private var isDeleted:Boolean = false
        fun bindData(batch: RespBatchesInOrganisation.Batche, position:Int) {
            itemView.findViewById<TextView>(R.id.tvBatchTitle).text = batch.name
            // A null name is turned into an empty string before the initial is taken.
            itemView.findViewById<TextView>(R.id.tvBatchLetter).text = TextUtils.getSingleInitial(batch.name?:"")
            // The badge colour cycles through the four entries by position: for example, position
            // 6 gives 6 % 4 = 2, the green text on the green background.
            itemView.findViewById<TextView>(R.id.tvBatchLetter).setTextColor(Color.parseColor(letterColors[position % 4]))
            itemView.findViewById<TextView>(R.id.tvBatchLetter).background = itemView.resources.getDrawable(bgColors[position % 4])
            // Only REGISTERED and DELETED set the status text and colour; any other type leaves
            // the status view unchanged.
            when(type){
                BatchType.REGISTERED->{
                    itemView.findViewById<TextView>(R.id.tvBatchStatus).setTextColor(Color.parseColor("#27B171"))
                    itemView.findViewById<TextView>(R.id.tvBatchStatus).text  = itemView.resources.getString(R.string.active)
                    isDeleted = false
                }
                BatchType.DELETED->{
                    itemView.findViewById<TextView>(R.id.tvBatchStatus).setTextColor(Color.parseColor("#DC644A"))
                    itemView.findViewById<TextView>(R.id.tvBatchStatus).text  = itemView.resources.getString(R.string.deleted)
                    isDeleted = true
                }
                else->{

                }
            }
            // The count text is filled in but then hidden, so it is never shown to the user.
            itemView.findViewById<TextView>(R.id.tvBatchStudentCount).text = "${batch.users} Students"
            itemView.findViewById<TextView>(R.id.tvBatchStudentCount).visibility = View.GONE
            // The click listener is replaced on each bind and captures this row's batch, so the
            // "batchID" extra is always the id of the batch bound here.
            itemView.findViewById<MaterialCardView>(R.id.cdBatchLayout).setOnClickListener {
                val i = Intent(itemView.context, CreateBatchInstallmentActivity::class.java)
                i.putExtra("batchID", batch._id)
                itemView.context.startActivity(i)
            }
        }

    }
}

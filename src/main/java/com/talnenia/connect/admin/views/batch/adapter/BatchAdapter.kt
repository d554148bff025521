/*
 * Shows batches as cards, each with its name, an initial letter on one of four background and
 * colour styles picked by row position, and a status label picked by the adapter's BatchType.
 * onCreateViewHolder inflates item_batch, and onBindViewHolder passes the batch at that position,
 * with the position itself, to bindData. Tapping the card or its view button opens
 * BatchManageActivity with the batch id, the batch as a Parcelable and the deleted flag set while
 * binding.
 */
package com.talnenia.connect.admin.views.batch.adapter

import android.content.Intent
import android.graphics.Color
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.google.android.material.button.MaterialButton
import com.talnenia.connect.admin.model.batch.RespBatchesInOrganisation
import com.talnenia.connect.admin.views.batch.BatchType
import com.talnenia.connect.admin.views.batch.activity.BatchManageActivity
import com.talnenia.connect.utils.TextUtils

/**
 * type applies to every row alike: the status label comes from it, not from anything in each
 * batch.
 */
class BatchAdapter(
    private val batchList: List<RespBatchesInOrganisation.Batche>,
    private val type: BatchType
) :
    RecyclerView.Adapter<BatchAdapter.BatchViewHolder>() {

    inner class BatchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Indexed in step with letterColors by position % 4, so position 5 takes index 1 of both
         * lists.
         */
        private val bgColors = listOf(
            R.drawable.bg_batch_red,
            R.drawable.bg_batch_blue,
            R.drawable.bg_batch_green,
            R.drawable.bg_batch_yellow
        )

        private val letterColors = listOf("#991938", "#1C3385", "#084307", "#875100")

        /**
         * Written by bindData from type and read only when a click fires. Holders are reused, so
         * each bind overwrites it; a type other than REGISTERED or DELETED leaves the value from
         * the previous bind.
         */
        var isDeleted: Boolean = false

        fun bindData(batch: RespBatchesInOrganisation.Batche, position: Int) {
            itemView.findViewById<TextView>(R.id.tvBatchTitle).text = batch.name
            // A null name becomes an empty string before the initial is taken.
            itemView.findViewById<TextView>(R.id.tvBatchLetter).text =
                TextUtils.getSingleInitial(batch.name ?: "")
            // Styles cycle every four rows: position 6 gives 6 % 4 = 2, the third colour and
            // background.
            itemView.findViewById<TextView>(R.id.tvBatchLetter)
                .setTextColor(Color.parseColor(letterColors[position % 4]))
            itemView.findViewById<TextView>(R.id.tvBatchLetter).background =
                itemView.resources.getDrawable(bgColors[position % 4])

            // The else branch leaves the status text, its colour and isDeleted as the previous
            // bind left them.
            when (type) {
                BatchType.REGISTERED -> {
                    itemView.findViewById<TextView>(R.id.tvBatchStatus)
                        .setTextColor(Color.parseColor("#27B171"))
                    itemView.findViewById<TextView>(R.id.tvBatchStatus).text =
                        itemView.resources.getString(R.string.active)
                    isDeleted = false
                }

                BatchType.DELETED -> {
                    itemView.findViewById<TextView>(R.id.tvBatchStatus)
                        .setTextColor(Color.parseColor("#DC644A"))
                    itemView.findViewById<TextView>(R.id.tvBatchStatus).text =
                        itemView.resources.getString(R.string.deleted)
                    isDeleted = true
                }

                else -> {
                }
            }

            // The student count is hidden on every row.
            itemView.findViewById<TextView>(R.id.tvBatchStudentCount).visibility = View.GONE

            // Set again on each bind, so a reused holder opens the batch it now shows, not an
            // earlier one.
            itemView.setOnClickListener {
                itemView.context.startActivity(
                    Intent(itemView.context, BatchManageActivity::class.java).apply {
                        putExtra("batchID", batch._id)
                        // The cast needs Batche to be Parcelable; otherwise it throws
                        // ClassCastException when the tap happens, not at bind time.
                        putExtra("current_batch", batch as Parcelable)
                        putExtra("is_deleted", isDeleted)
                    }
                )
            }

            // Sends the same extras as the card click, so both routes open the same screen state.
            itemView.findViewById<MaterialButton>(R.id.btnViewBatch).setOnClickListener {
                itemView.context.startActivity(
                    Intent(itemView.context, BatchManageActivity::class.java).apply {
                        putExtra("batchID", batch._id)
                        putExtra("current_batch", batch as Parcelable)
                        putExtra("is_deleted", isDeleted)
                    }
                )
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BatchViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_batch, parent, false)
        return BatchViewHolder(view)
    }

    /**
     * Passing the position makes the colours follow list order, not the batch itself.
     */
    override fun onBindViewHolder(holder: BatchViewHolder, position: Int) {
        holder.bindData(batchList[position], position)
    }

    override fun getItemCount(): Int = batchList.size
}

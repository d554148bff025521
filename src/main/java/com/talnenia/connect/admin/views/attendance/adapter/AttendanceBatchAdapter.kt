/*
 * Shows an organisation's batches as rows and opens AttendanceMarkActivity for the batch the user
 * taps. onCreateViewHolder inflates item_batch, and onBindViewHolder hands each BatchVH its batch
 * and list position. bindData fills in the title, initial and student count, and picks a color
 * pair from the position.
 */
package com.talnenia.connect.admin.views.attendance.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.google.android.material.button.MaterialButton
import com.talnenia.connect.admin.model.batch.RespBatchesInOrganisation
import com.talnenia.connect.admin.views.attendance.activity.AttendanceMarkActivity
import com.talnenia.connect.utils.TextUtils
import kotlinx.android.synthetic.main.item_batch.view.*

class AttendanceBatchAdapter(
    private val batchList: List<RespBatchesInOrganisation.Batche>,
    private val context: Context
) :
    RecyclerView.Adapter<AttendanceBatchAdapter.BatchVH>() {

    inner class BatchVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Indexed by position % 4 together with letterColors, so a row's background and letter
         * color come from the same index.
         */
        private val bgColors = listOf(
            com.alvalix.talnenia.R.drawable.bg_batch_red,
            com.alvalix.talnenia.R.drawable.bg_batch_blue,
            com.alvalix.talnenia.R.drawable.bg_batch_green,
            com.alvalix.talnenia.R.drawable.bg_batch_yellow,
        )
        private val letterColors = listOf(
            "#991938",
            "#1C3385",
            "#084307",
            "#875100"
        )

        @SuppressLint("CutPasteId")
        fun bindData(batch: RespBatchesInOrganisation.Batche, position: Int) {
            // A null name leaves the title empty, and the initial is then built from an empty
            // string.
            itemView.tvBatchTitle.text = batch.name
            itemView.tvBatchLetter.text = TextUtils.getSingleInitial(batch.name ?: "")
            // position % 4 keeps the index inside the four-entry lists; for example, position 6
            // uses index 2 in both lists.
            itemView.tvBatchLetter.setTextColor(Color.parseColor(letterColors[position % 4]))
            itemView.tvBatchLetter.background =
                itemView.resources.getDrawable(bgColors[position % 4])
            // The status label is never shown in this list.
            itemView.tvBatchStatus.visibility = View.GONE
            itemView.tvBatchStudentCount.text = "${batch.users} Students"

            // Tapping the row and tapping btnViewBatch build the same intent with the extras
            // "batchID" and "batch_name", so a change to the extras must be made in both
            // listeners.
            itemView.setOnClickListener {
                val intent = Intent(itemView.context, AttendanceMarkActivity::class.java)
                intent.putExtra("batchID", batch._id)
                intent.putExtra("batch_name", batch.name)
                itemView.context.startActivity(intent)
            }

            itemView.findViewById<MaterialButton>(R.id.btnViewBatch).setOnClickListener {
                val intent = Intent(itemView.context, AttendanceMarkActivity::class.java)
                intent.putExtra("batchID", batch._id)
                intent.putExtra("batch_name", batch.name)
                itemView.context.startActivity(intent)
            }
        }
    }

    // The view is not attached to the parent here (false) because RecyclerView adds it itself.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BatchVH {
        val view =
            LayoutInflater.from(context)
                .inflate(com.alvalix.talnenia.R.layout.item_batch, parent, false)
        return BatchVH(view)
    }

    override fun onBindViewHolder(holder: BatchVH, position: Int) {
        // The raw position is passed along because the row's colors are chosen from it.
        holder.bindData(batchList[position], position)
    }

    override fun getItemCount(): Int {
        return batchList.size
    }
}

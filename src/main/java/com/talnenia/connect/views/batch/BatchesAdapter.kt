/*
 * Turns the batch list into RecyclerView rows. Each row inflates batches_adapter, and its
 * ViewHolder looks up batchName once. Binding then just sets the text to the item's batches name.
 */
package com.talnenia.connect.views.batch

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.customviews.BoldTextView
import com.talnenia.connect.model.batch.RespUserBatches

class BatchesAdapter(val context: Context, val list: List<RespUserBatches>) : RecyclerView.Adapter<BatchesAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BatchesAdapter.ViewHolder {
        val inflater = LayoutInflater.from(context)
        // attachToRoot is false because the RecyclerView adds the row itself, while parent still
        // supplies its layout params.
        val view = inflater.inflate(R.layout.batches_adapter, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // The row count is fixed by the list passed to the constructor.
        return list.size
    }

    override fun onBindViewHolder(holder: BatchesAdapter.ViewHolder, position: Int) {
        val adapterBatches = holder.batchName
        val data = list[position]
        adapterBatches.text = data.batches!!.name
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val batchName: BoldTextView = view.findViewById(R.id.batchName)

    }

}

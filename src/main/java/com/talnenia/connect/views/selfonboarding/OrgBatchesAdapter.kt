/*
 * Shows one card per batch in the response, with the batch name. Tapping a card saves that batch's
 * _id and orgId in Prefs under "register_batch" and "register_institute". It then opens
 * RegisterUserDetailsActivity. The list is read from resp at bind time, so the row count and
 * contents follow resp.batches.
 */
package com.talnenia.connect.views.selfonboarding

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.customviews.BoldTextView
import com.talnenia.connect.model.selfonboarding.RespOrgBatches

class OrgBatchesAdapter(val context: Context,val resp:RespOrgBatches,val orgId:String):RecyclerView.Adapter<OrgBatchesAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view=LayoutInflater.from(context).inflate(R.layout.org_batches_adapter,parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // The row count is the size of resp.batches, which the activity has already dereferenced
        // before creating this adapter.
        return resp.batches!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvBatchName.setText(resp.batches!![position]!!.name)

        holder.cdBatches.setOnClickListener {
           // The click reads the batch at the position captured when the row was bound.
           Prefs.putString("register_batch",resp.batches!![position]!!._id)
            Prefs.putString("register_institute",resp.batches!![position]!!.orgId)

            val intent=Intent(context,RegisterUserDetailsActivity::class.java)
            // Both codes are sent as empty strings, so the chosen batch and institute reach the
            // next screen only through the Prefs values set above.
            intent.putExtra("institutecode","")
            intent.putExtra("batchcode","")
            context.startActivity(intent)
        }

    }

    class ViewHolder (itemView: View): RecyclerView.ViewHolder(itemView){
        val tvBatchName=itemView.findViewById<BoldTextView>(R.id.tvBatchName)
        val cdBatches=itemView.findViewById<CardView>(R.id.cdBatches)
        val tvBranchName=itemView.findViewById<TextView>(R.id.tvBranchName)
    }
}

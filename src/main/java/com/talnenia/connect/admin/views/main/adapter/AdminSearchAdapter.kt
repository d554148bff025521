/*
 * Shows student search results in a list, one row per RespStudentDetailByPh, with the student's
 * name, an active or inactive status and a batch name. Tapping a row's view text opens
 * BatchStudentProfileActivity and passes the student's id, name and phone and the batch id as
 * extras.
 */
package com.talnenia.connect.admin.views.main.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alvalix.talnenia.R
import com.talnenia.connect.admin.model.search.RespStudentDetailByPh
import com.talnenia.connect.admin.views.batch.activity.BatchStudentProfileActivity

class AdminSearchAdapter(val context: Context, val list: List<RespStudentDetailByPh>) : RecyclerView.Adapter<AdminSearchAdapter.VieHolder>()
{
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VieHolder
    {
        val v = LayoutInflater.from(context).inflate(R.layout.admin_search_adapter_layout, parent,false)
        return VieHolder(v)
    }

    override fun getItemCount(): Int
    {
        return list.size
    }

    override fun onBindViewHolder(holder: VieHolder, position: Int)
    {
        // Every item needs a non-null user and batch. The !! operators throw NullPointerException
        // if either is missing when the row binds or is tapped.
        holder.tvName.text = list[position].user!!.name

        // The status comes from deletedAt alone: a null deletion time means ACTIVE, and any value
        // means INACTIVE.
        if(list[position].user!!.deletedAt == null)
            holder.tvBatch.text = "Status : ACTIVE"
        else
            holder.tvBatch.text = "Status : INACTIVE"

        holder.tvStatus.text = list[position].batch!!.name

        // The listener keeps the bind-time position and reads the list again on tap, so all four
        // extras come from the same item.
        holder.tvView.setOnClickListener(object : View.OnClickListener
            {
                override fun onClick(v: View?)
                {
                    val intent = Intent(context, BatchStudentProfileActivity::class.java)

                    intent.putExtra("student_id",list[position].user!!._id )
                    intent.putExtra("student_name",list[position].user!!.name )
                    intent.putExtra("student_phone",list[position].user!!.phone )
                    intent.putExtra("batchID",list[position].batch!!._id )

                    context.startActivity(intent)
                }

            })
    }

    class VieHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    {
        val tvName = itemView.findViewById<TextView>(R.id.tvName)
        val tvBatch = itemView.findViewById<TextView>(R.id.tvBatch)
        val tvStatus = itemView.findViewById<TextView>(R.id.tvStatus)
        val tvView = itemView.findViewById<TextView>(R.id.tvView)
    }
}

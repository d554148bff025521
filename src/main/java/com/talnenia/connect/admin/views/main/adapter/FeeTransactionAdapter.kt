/*
 * Adapter for a recent-transactions list built from one RespStudentFeesTransaction. It inflates
 * item_recent_transactions rows, and its holder looks up the initials, name, payment date, amount
 * and container views for each row.
 */
package com.talnenia.connect.admin.views.main.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.alvalix.talnenia.R
import com.talnenia.connect.admin.model.revenue.RespStudentFeesTransaction
import com.talnenia.connect.admin.utility.EventListeners

class FeeTransactionAdapter(var context: Context, var respStudentFeesTransaction: RespStudentFeesTransaction, val mListener: EventListeners) : RecyclerView.Adapter<FeeTransactionAdapter.VieHolder>()
{
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VieHolder
    {
        val v = LayoutInflater.from(context).inflate(R.layout.item_recent_transactions, parent,false)
        return VieHolder(v)
    }

    override fun getItemCount(): Int
    {
        // The row count is the size of latestTransactions. The !! throws NullPointerException if
        // that list is null.
        return respStudentFeesTransaction.latestTransactions!!.size
    }

    override fun onBindViewHolder(holder: VieHolder, position: Int)
    {
    }

    /**
     * Finds each row's views once, when the holder is created, so later binds do not search the
     * layout again.
     */
    class VieHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    {
        val tvStudentInitials: TextView = itemView.findViewById(R.id.tvStudentInitials)
        val tvStudentName: TextView = itemView.findViewById(R.id.tvStudentName)
        val tvPaymentDate: TextView = itemView.findViewById(R.id.tvPaymentDate)
        val tvAmount: TextView = itemView.findViewById(R.id.tvAmount)
        val clTransaction: ConstraintLayout = itemView.findViewById(R.id.clTransaction)
    }
}

/*
 * Lists a fee's installments as expandable cards showing the amount, the UTC payment and reminder
 * dates converted to local time, the description, and a Paid or Due label. Tapping a card toggles
 * its detail section and swaps the arrow icon. Edit and delete taps are passed to the
 * DualEventListeners with the row position and an action code.
 */
package com.talnenia.connect.admin.views.fees.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.admin.model.fees.RespIndividualFees
import com.talnenia.connect.admin.utility.DualEventListeners
import com.talnenia.connect.utils.TimeUtility

class InstallmentsAdapter(
    val context: Context,
    val list: List<RespIndividualFees>,
    val mListener: DualEventListeners
) : RecyclerView.Adapter<InstallmentsAdapter.VieHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InstallmentsAdapter.VieHolder {
        return VieHolder(LayoutInflater.from(context).inflate(R.layout.created_installment_adapter, parent, false))
    }

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: InstallmentsAdapter.VieHolder, position: Int) {
        // The expanded state is read from the view's current visibility, not stored per list item.
        holder.cdInstallments.setOnClickListener {
            if (holder.llExapanded.visibility == View.VISIBLE){
                holder.llExapanded.visibility = View.GONE
                holder.imgDrop.setImageDrawable(context.getDrawable(R.drawable.ic_expand))
            }else{
                holder.llExapanded.visibility = View.VISIBLE
                holder.imgDrop.setImageDrawable(context.getDrawable(R.drawable.ic_dropdown))
            }
        }
        // Code 1 means delete and code 2 means edit; the position is the one captured when this
        // row was bound.
        holder.tvDelete.setOnClickListener { mListener.click(position,1) }//delete
        holder.tvEdit.setOnClickListener { mListener.click(position,2)} //edit
        holder.tvAmount.text = "Rs. " +list[position].amount + "/-"
        // paymentDate, status and reminderDate are asserted non-null, so a null in any of them
        // throws when the row is bound.
        holder.tvPaymentDate.text = "Payment Date: " + TimeUtility.getLocalFromUTC(list[position].paymentDate!!)
        holder.tvDesc.text = list[position].description
        // A status of true shows "Paid"; false shows "Due".
        if (list[position].status!!){
            holder.tvPaymentType.text = "Paid"
        }else{
            holder.tvPaymentType.text = "Due"
        }
        holder.tvReminderDate.text = "Reminder Date : " +TimeUtility.getLocalFromUTC(list[position].reminderDate!!)

    }

    /**
     * Looks up every child view once when the holder is created, so binding only sets values and
     * listeners.
     */
    class VieHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
         val imgDrop:ImageView = itemView.findViewById(R.id.imgDrop)
         val llExapanded:LinearLayout = itemView.findViewById(R.id.llExapanded)
         val cdInstallments: CardView = itemView.findViewById(R.id.cdInstallments)
         val tvAmount: TextView = itemView.findViewById(R.id.tvAmount)
         val tvPaymentDate: TextView = itemView.findViewById(R.id.tvPaymentDate)
         val tvDesc: TextView = itemView.findViewById(R.id.tvDesc)
         val tvPaymentType: TextView = itemView.findViewById(R.id.tvPaymentType)
         val tvReminderDate: TextView = itemView.findViewById(R.id.tvReminderDate)
         val tvEdit: TextView = itemView.findViewById(R.id.tvEdit)
         val tvDelete: TextView = itemView.findViewById(R.id.tvDelete)

    }
}

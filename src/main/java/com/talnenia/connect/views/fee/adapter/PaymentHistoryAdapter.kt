/*
 * Shows a read-only list of fee records using the same card layout as the installments screen.
 * Each card expands and collapses on tap, but the pay-now control is always hidden and the
 * payment-type text is made invisible. Amounts are formatted as rupee text, and both dates pass
 * through TimeUtility.getLocalFromUTC without labels.
 */
package com.talnenia.connect.views.fee.adapter

import android.annotation.SuppressLint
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
import com.alvalix.talnenia.R.id as ViewIds
import com.talnenia.connect.model.fees.RespStudentFees
import com.talnenia.connect.utils.TimeUtility

class PaymentHistoryAdapter(
    val context: Context,
    val list: List<RespStudentFees>
) : RecyclerView.Adapter<PaymentHistoryAdapter.VieHolder>() {

    /**
     * Looks up every row view once when a row is inflated, so binding only sets values.
     */
    class VieHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cdInstallments: CardView = itemView.findViewById(ViewIds.cdYourInstallments)
        val imgDrop: ImageView = itemView.findViewById(ViewIds.imgDrop)
        val llExapanded: LinearLayout = itemView.findViewById(ViewIds.llExapanded)
        val tvAmount: TextView = itemView.findViewById(ViewIds.tvAmount)
        val tvPaymentDate: TextView = itemView.findViewById(ViewIds.tvPaymentDate)
        val tvDesc: TextView = itemView.findViewById(ViewIds.tvDesc)
        val tvPaymentType: TextView = itemView.findViewById(ViewIds.tvPaymentType)
        val tvReminderDate: TextView = itemView.findViewById(ViewIds.tvReminderDate)
        val tvEdit: TextView = itemView.findViewById(ViewIds.tvEdit)
        val llPayNow: LinearLayout = itemView.findViewById(ViewIds.llPayNow)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentHistoryAdapter.VieHolder {
        val v =
            LayoutInflater.from(context).inflate(R.layout.your_installments_adapter, parent, false)
        return VieHolder(v)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * The click listener is set again on each bind. Expanded or collapsed state lives only in the
     * row's view visibility, not in the list.
     */
    override fun onBindViewHolder(holder: PaymentHistoryAdapter.VieHolder, @SuppressLint("RecyclerView") position: Int) {
        holder.cdInstallments.setOnClickListener {
            if (holder.llExapanded.visibility == View.VISIBLE) {
                holder.llExapanded.visibility = View.GONE
                // Collapsed rows show ic_expand and expanded rows show ic_dropdown.
                holder.imgDrop.setImageDrawable(context.getDrawable(R.drawable.ic_expand))
            } else {
                holder.llExapanded.visibility = View.VISIBLE
                holder.imgDrop.setImageDrawable(context.getDrawable(R.drawable.ic_dropdown))
            }
        }
        // Hidden for every row, since this list offers no payment action.
        holder.llPayNow.visibility = View.GONE
        // An amount of 1500 is shown as "Rs 1500/-".
        holder.tvAmount.text = "Rs ${list[position].amount}/-"
        // paymentDate and reminderDate must both be non-null, since the !! throws otherwise.
        holder.tvPaymentDate.text = TimeUtility.getLocalFromUTC(list[position].paymentDate!!)

        holder.tvDesc.text = list[position].description
        // INVISIBLE keeps the view's space in the layout, whereas GONE would remove it.
        holder.tvPaymentType.visibility = View.INVISIBLE
        holder.tvReminderDate.text = TimeUtility.getLocalFromUTC(list[position].reminderDate!!)

    }
}

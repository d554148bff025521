/*
 * Renders payment records as RecyclerView rows with an initial badge, name, date and amount. Paid
 * amounts show green with a plus sign, pending ones red, and both lose their decimals. Badge
 * colours cycle by row position, and updateList appends records to the same backing list.
 */
package com.talnenia.connect.admin.views.feestats.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.admin.model.fees.PaymentStatusData
import com.talnenia.connect.utils.TextUtils
import com.talnenia.connect.utils.TimeUtility

class PaymentDataAdapter(
    val context: Context,
    var paymentList: ArrayList<PaymentStatusData>
) : RecyclerView.Adapter<PaymentDataAdapter.ViewHolder>() {
    /**
     * Shares its index with letterColors, so both lists need the same four entries.
     */
    private val bgColors = listOf(
        R.drawable.admin_red_circle_bg,
        R.drawable.admin_blue_circle_bg,
        R.drawable.admin_green_circle_bg,
        R.drawable.admin_yellow_circle_bg
    )
    private val letterColors = listOf("#991938", "#1C3385", "#084307", "#875100")

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_admin_fee_stat_data, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return paymentList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = paymentList[position]
        holder.userName.text = data.userName
        holder.payedDate.text = TimeUtility.getDate(data.paymentDate)
        val amountString = if (data.status) {
            // Keeps only the text before the first dot, so a formatted "1,23,456.50" becomes "+
            // 1,23,456"; with no dot the whole string is kept.
            val amountInt = TextUtils.getIndianCurrencyFormat(data.amount).split('.', ignoreCase = true, limit = 2).get(0)
            holder.payedAmount.setTextColor(ContextCompat.getColor(context, R.color.payment_green))
            "+ $amountInt"
        } else {
            //Pending amount should not have decimal points
            val amountInt = TextUtils.getIndianCurrencyFormat(data.amount).dropLast(3)
            holder.payedAmount.setTextColor(ContextCompat.getColor(context, R.color.admin_red_color))
            amountInt
        }
        holder.payedAmount.text = amountString
        holder.userNameShort.text = TextUtils.getSingleInitial(data.userName)
        // Cycles 0..3 by position, so row 5 takes index 1 from both colour lists.
        val color = position % 4
        holder.userNameShort.setTextColor(Color.parseColor(letterColors[color]))
        holder.userNameShort.background = context.resources.getDrawable(bgColors[color])
    }

    /**
     * Appends to the existing list rather than replacing it, then redraws every row.
     */
    fun updateList(list: ArrayList<PaymentStatusData>) {
        paymentList.addAll(list)
        notifyDataSetChanged()
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val userNameShort = view.findViewById<TextView>(R.id.tv_admin_fee_user_name_shot)
        val userName = view.findViewById<TextView>(R.id.tv_fee_admin_payed_userName)
        val payedDate = view.findViewById<TextView>(R.id.tv_fee_admin_payed_date)
        val payedAmount = view.findViewById<TextView>(R.id.tv_admin_payment_amount)

    }
}

/*
 * Shows top revenue transactions in the item_recent_transactions layout, with the name, an
 * initials badge, the amount prefixed by "+ " and a formatted date. The badge's background and
 * text colour are picked from four pairs by position % 4. Tapping a row sends its bound position
 * to EventListeners.click. Unlike the other list adapters, the colour lists are declared inside
 * the holder, so every holder instance builds its own copy.
 */
package com.talnenia.connect.admin.views.main.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.admin.model.revenue.RespRevenueTop
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.utils.TextUtils
import com.talnenia.connect.utils.TimeUtility

class RevenueTransactionAdapter(
    private val mContext: Context,
    private val list: List<RespRevenueTop.Transaction>,
    val mListener: EventListeners
) : RecyclerView.Adapter<RevenueTransactionAdapter.VieHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VieHolder {
        return VieHolder(
            LayoutInflater.from(mContext).inflate(R.layout.item_recent_transactions, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: VieHolder, position: Int) {
        holder.bindData(list[position], position)

    }

    inner class VieHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * These drawables are indexed together with letterColors by position % 4; for example,
         * position 7 uses entry 3 of each.
         */
        private val bgColors = listOf(
            R.drawable.admin_red_circle_bg,
            R.drawable.admin_blue_circle_bg,
            R.drawable.admin_green_circle_bg,
            R.drawable.admin_yellow_circle_bg
        )
        private val letterColors = listOf("#991938", "#1C3385", "#084307", "#875100")

        /**
         * Views are looked up anew on each bind, and null fields fall back to an empty name for
         * the initials, 0.0 for the amount and a fixed date string.
         */
        fun bindData(transaction: RespRevenueTop.Transaction, position: Int) {
            itemView.findViewById<TextView>(R.id.tvStudentName).text = transaction.name
            itemView.findViewById<TextView>(R.id.tvStudentInitials).text =
                TextUtils.getInitials(transaction.name ?: "")
            itemView.findViewById<TextView>(R.id.tvStudentInitials).setTextColor(
                Color.parseColor(letterColors[position % 4])
            )
            itemView.findViewById<TextView>(R.id.tvStudentInitials).background =
                ContextCompat.getDrawable(mContext, bgColors[position % 4])
            itemView.findViewById<TextView>(R.id.tvAmount).text =
                "+ ${TextUtils.getIndianCurrencyFormat(transaction.amount ?: 0.0)}"
            itemView.findViewById<TextView>(R.id.tvPaymentDate).text =
                TimeUtility.getDate(transaction.date ?: "2020-10-21T11:07:21.937Z")
            // The listener is replaced on every bind, so it reports the position from the latest
            // bind of this row view.
            itemView.setOnClickListener {
                mListener.click(position)
            }
        }
    }

}

/*
 * Shows fee transactions in a RecyclerView, where each row has the user's name, an initials badge,
 * a payment date and an amount in Indian currency format. The adapter keeps the list it is given,
 * which may be null, and FeeVH binds each row. Row styling cycles through four background and text
 * colour pairs by position. Tapping a row passes only that row's index to the EventListeners.
 */
package com.talnenia.connect.admin.views.feedashboard.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.admin.model.feedashboard.RespFetchFeeTransactions
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.utils.TextUtils
import com.talnenia.connect.utils.TimeUtility

class LatestTransactionsAdapter(private val mContext: Context,
                                private val list: List<RespFetchFeeTransactions.LatestTransaction?>?
                                , private val mListener: EventListeners)
    : RecyclerView.Adapter<LatestTransactionsAdapter.FeeVH>() {

    /**
     * bgColors and letterColors are paired by index. Both must keep at least four entries because
     * bindData indexes them with position % 4.
     */
    private val bgColors = listOf(R.drawable.admin_red_circle_bg, R.drawable.admin_blue_circle_bg
        , R.drawable.admin_green_circle_bg, R.drawable.admin_yellow_circle_bg)
    private val letterColors = listOf("#991938", "#1C3385", "#084307", "#875100")

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeeVH {

        val view = LayoutInflater.from(mContext)
            .inflate(R.layout.item_recent_transactions, parent, false)
        return FeeVH(view)

    }

    override fun onBindViewHolder(holder: FeeVH, position: Int) {
        // A null list never reaches this line because getItemCount then returns 0. A null element
        // is bound with fallback values.
        holder.bindData(list?.get(position), position)
    }

    override fun getItemCount(): Int {
        return list?.size ?: 0
    }


    inner class FeeVH(itemView: View): RecyclerView.ViewHolder(itemView) {

        /**
         * If transaction is null, the name is set to null, the initials come from an empty string,
         * the date comes from a fixed fallback timestamp and the amount shows 0.0.
         */
        fun bindData(transaction: RespFetchFeeTransactions.LatestTransaction?, position: Int) {

            itemView.findViewById<TextView>(R.id.tvStudentName).text = transaction?.userName
            itemView.findViewById<TextView>(R.id.tvStudentInitials).text =
                TextUtils.getInitials(transaction?.userName ?: "")
            itemView.findViewById<TextView>(R.id.tvStudentInitials)
                .setTextColor(Color.parseColor(letterColors[position % 4]))
            itemView.findViewById<TextView>(R.id.tvStudentInitials)
                .background = mContext.resources.getDrawable(bgColors[position % 4])
            itemView.findViewById<TextView>(R.id.tvPaymentDate).text =
                TimeUtility.getDate(transaction?.created_at ?: "2020-10-21T11:07:21.937Z")
            itemView.findViewById<TextView>(R.id.tvAmount).text =
                TextUtils.getIndianCurrencyFormat(transaction?.amount ?: 0.0)

            itemView.findViewById<ConstraintLayout>(R.id.clTransaction).setOnClickListener {
                // The position captured at bind time is reported. It is not looked up again when
                // the row is clicked.
                mListener.click(position)
            }
        }



    }
}

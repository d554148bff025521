/*
 * Shows a nullable list of student transaction history entries as rows of
 * item_recent_transactions, with the user name, an initials badge, the amount prefixed by "+ " and
 * a formatted date. The badge's background and text colour cycle through four matched pairs chosen
 * by row position. Taps on a row's ConstraintLayout are passed to EventListeners.click as the
 * bound position.
 */
package com.talnenia.connect.admin.views.main.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.admin.model.main.RespFetchStudentTransactionHistory
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.utils.TextUtils
import com.talnenia.connect.utils.TimeUtility

class RecentTransactionAdpater (
    var context: Context,
    var list: List<RespFetchStudentTransactionHistory.StudentHistory?>?,
    val mListener: EventListeners
) : RecyclerView.Adapter<RecentTransactionAdpater.VieHolder>() {

    /**
     * bgColors and letterColors are parallel four-entry lists that are both indexed by position %
     * 4, so each index pairs one badge background with one text colour; for example, position 6
     * uses entry 2 of each.
     */
    private val bgColors = listOf(R.drawable.admin_red_circle_bg, R.drawable.admin_blue_circle_bg, R.drawable.admin_green_circle_bg, R.drawable.admin_yellow_circle_bg)
    private val letterColors = listOf("#991938","#1C3385","#084307","#875100")

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VieHolder {
        return VieHolder(LayoutInflater.from(context).inflate(R.layout.item_recent_transactions,parent,false))
    }

    override fun getItemCount(): Int {
        // The list reference must be non-null when the count is asked for, while binding still
        // tolerates null elements through safe calls.
        return list!!.size
    }

    /**
     * Every field is read through a safe call, so a null entry shows a null name, empty initials,
     * an amount of 0 and the fallback date string.
     */
    override fun onBindViewHolder(holder: VieHolder, position: Int) {
        holder.tvStudentName.text = list?.get(position)?.userName
        holder.tvStudentInitials.setTextColor(
            Color.parseColor(
                letterColors[position%4]
            )
        )
        holder.tvStudentInitials.background = context.resources.getDrawable(
            bgColors[position % 4]
        )
        holder.tvStudentInitials.text = TextUtils.getInitials(list?.get(position)?.userName ?: "")
        holder.tvAmount.text = "+ ${TextUtils.getIndianCurrencyFormat(list?.get(position)?.amount ?: 0)}"
        holder.tvPaymentDate.text = TimeUtility.getDate(list?.get(position)?.date ?: "2020-10-21T11:07:21.937Z")
        // The listener gets the adapter position captured at bind time, not the entry itself, so
        // the receiver has to look the entry up in its own list.
        holder.clTransaction.setOnClickListener { mListener.click(position)}
    }

    /**
     * The five child views are looked up once when the holder is built, and each later bind reuses
     * those references.
     */
    class VieHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvStudentInitials: TextView = itemView.findViewById(R.id.tvStudentInitials)
        val tvStudentName: TextView = itemView.findViewById(R.id.tvStudentName)
        val tvPaymentDate: TextView = itemView.findViewById(R.id.tvPaymentDate)
        val tvAmount: TextView = itemView.findViewById(R.id.tvAmount)
        val clTransaction: ConstraintLayout = itemView.findViewById(R.id.clTransaction)
    }

}

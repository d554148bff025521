/*
 * Fills a rounded bottom sheet from one revenue transaction and its list position. Both are kept
 * in the fragment arguments, and onViewCreated reads them back to set the buyer's name and
 * coloured initials, the date, the amount and the product title.
 */
package com.talnenia.connect.admin.views.main.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alvalix.talnenia.R
import com.deishelon.roundedbottomsheet.RoundedBottomSheetDialogFragment
import com.talnenia.connect.admin.model.revenue.RespRevenueTop
import com.talnenia.connect.utils.TextUtils
import com.talnenia.connect.utils.TimeUtility
import com.talnenia.connect.utils.ViewUtils

/**
 * Bottom sheet with the details of one store transaction of the revenue screens:
 * the buyer, the product bought, the date and the amount.
 */
class TransactionDetailsFragment() : RoundedBottomSheetDialogFragment() {
    /**
     * The transaction and position go into the arguments Bundle rather than fields, because a
     * recreated fragment is rebuilt with the empty constructor and gets only its arguments back.
     * The getters below re-read the Bundle on each access.
     */
    constructor(transaction: RespRevenueTop.Transaction, position: Int) : this() { arguments = Bundle().apply { putSerializable("transaction", transaction); putInt("position", position) } }
    private val transaction get() = requireArguments().getSerializable("transaction") as RespRevenueTop.Transaction
    private val position get() = requireArguments().getInt("position")

    /**
     * Paired by index with letterColors. position % 4 picks the same slot in both lists, so
     * position 5 gets index 1: the blue circle with #1C3385 letters.
     */
    private val bgColors = listOf(
        R.drawable.admin_red_circle_bg, R.drawable.admin_blue_circle_bg,
        R.drawable.admin_green_circle_bg, R.drawable.admin_yellow_circle_bg
    )
    private val letterColors = listOf("#991938", "#1C3385", "#084307", "#875100")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_bottom_sheet_transaction, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<TextView>(R.id.tvStudentName).text = transaction.name
        view.findViewById<TextView>(R.id.tvStudentInitials).apply {
            text = TextUtils.getInitials(transaction.name ?: "")
            setTextColor(Color.parseColor(letterColors[position % 4]))
            background = ContextCompat.getDrawable(requireContext(), bgColors[position % 4])
        }
        // A null date falls back to a fixed timestamp literal rather than a blank field, and a
        // null amount below falls back to 0.0.
        view.findViewById<TextView>(R.id.tvPaymentDate).text =
            TimeUtility.getDate(transaction.date ?: "2020-10-21T11:07:21.937Z")
        view.findViewById<TextView>(R.id.tvTransactionAmount).text =
            TextUtils.getIndianCurrencyFormat(transaction.amount ?: 0.0)
        view.findViewById<TextView>(R.id.tvProductName).text = transaction.title
        ViewUtils.show(view.findViewById<LinearLayout>(R.id.llProductName))
    }
}

/*
 * Shows one fee transaction in a rounded bottom sheet: the student's name, an initials badge, the
 * payment date and the amount. The secondary constructor puts the transaction and its list
 * position into the fragment arguments, and the two getters read them back on every access.
 * Because the data lives in arguments, a framework re-creation through the no-arg constructor
 * still finds it. onViewCreated fills the inflated layout from these values and picks the badge
 * colours by position.
 */
package com.talnenia.connect.admin.views.feedashboard.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.alvalix.talnenia.R
import com.deishelon.roundedbottomsheet.RoundedBottomSheetDialogFragment
import com.talnenia.connect.admin.model.feedashboard.RespFetchFeeTransactions
import com.talnenia.connect.utils.TextUtils
import com.talnenia.connect.utils.TimeUtility
import com.talnenia.connect.utils.ViewUtils

class FeeTransactionDetailsFragment(): RoundedBottomSheetDialogFragment() {
    constructor(latestTransaction: RespFetchFeeTransactions.LatestTransaction, position: Int) : this() { arguments = Bundle().apply { putSerializable("latestTransaction", latestTransaction); putInt("position", position) } }
    private val latestTransaction get() = requireArguments().getSerializable("latestTransaction") as RespFetchFeeTransactions.LatestTransaction
    private val position get() = requireArguments().getInt("position")

    /**
     * Index-aligned with letterColors, so position % 4 picks a matching pair; for example,
     * position 6 gives index 2, the third drawable and the third letter colour.
     */
    private val bgColors = listOf(R.drawable.admin_red_circle_bg, R.drawable.admin_blue_circle_bg
        , R.drawable.admin_green_circle_bg, R.drawable.admin_yellow_circle_bg)
    private val letterColors = listOf("#991938", "#1C3385", "#084307", "#875100")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_bottom_sheet_transaction, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.tvStudentName).text = latestTransaction.userName
        requireView().findViewById<TextView>(R.id.tvStudentInitials).text =
            TextUtils.getInitials(latestTransaction.userName ?: "")
        requireView().findViewById<TextView>(R.id.tvStudentInitials)
            .setTextColor(Color.parseColor(letterColors[position % 4]))
        requireView().findViewById<TextView>(R.id.tvStudentInitials)
            .background = resources.getDrawable(bgColors[position % 4])
        requireView().findViewById<TextView>(R.id.tvPaymentDate).text =
            TimeUtility.getDate(latestTransaction.created_at ?: "2020-10-21T11:07:21.937Z")
        requireView().findViewById<TextView>(R.id.tvTransactionAmount).text =
            TextUtils.getIndianCurrencyFormat(latestTransaction.amount ?: 0.0)
        // The product-name row is always hidden in this sheet.
        ViewUtils.hide(requireView().findViewById<LinearLayout>(R.id.llProductName))
    }
}

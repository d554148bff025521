/*
 * Binds each PaymentHistory to an item_fee row: amount as text, mode of payment, and the date
 * reformatted by formatDate. The click callback given to the adapter is handed to every holder,
 * which calls it with the payment it currently shows.
 */
package com.talnenia.connect.ui.feemodule.feeadapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.customviews.BoldTextView
import com.talnenia.connect.customviews.RegularTextView
import com.talnenia.connect.data.model.fee.PaymentHistory
import com.talnenia.connect.utils.ImageHelper
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/** The payments made of a student's fee ([com.talnenia.connect.ui.feemodule.FeeActivity]): amount, mode and date of each. */
class FeeAdapter(
    private val payments: List<PaymentHistory>,
    imageHelper: ImageHelper,
    private val onClick: (PaymentHistory) -> Unit
) : RecyclerView.Adapter<FeeAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_fee, parent, false), onClick)

    override fun getItemCount(): Int = payments.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindData(payments[position])
    }

    class ViewHolder(itemView: View, private val onClick: (PaymentHistory) -> Unit) :
        RecyclerView.ViewHolder(itemView) {
        fun bindData(payment: PaymentHistory) {
            itemView.findViewById<BoldTextView>(R.id.amount_text).text = payment.amount.toString()
            itemView.findViewById<RegularTextView>(R.id.payment_mode_text).text = payment.modeOfPayment
            itemView.findViewById<RegularTextView>(R.id.payment_date_text).text = formatDate(payment.date)
            // Set on every bind, so a recycled row reports the payment bound to it now.
            itemView.setOnClickListener { onClick(payment) }
        }

        /** "2019-11-29T11:31:28.774Z" as "29 Nov 2019"; a date in another form is shown as it came. */
        private fun formatDate(date: String): String {
            // The trailing Z is matched as literal text, so the UTC zone must be set by hand; a
            // string without milliseconds fails to parse and is shown raw.
            val parser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
            parser.timeZone = TimeZone.getTimeZone("UTC")
            return try {
                // Locale.US keeps month names as Nov in any device language. The output uses the
                // device's zone, so 2019-11-29T23:30:00.000Z shows as 30 Nov 2019 at UTC+5:30.
                SimpleDateFormat("dd MMM yyyy", Locale.US).format(parser.parse(date)!!)
            } catch (e: ParseException) {
                date
            }
        }
    }
}

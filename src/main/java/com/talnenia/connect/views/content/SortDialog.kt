/*
 * Shows a cancelable sort picker with two cards. It highlights the card matching filterValue and
 * reports the tapped choice to mListener, then dismisses.
 */
package com.talnenia.connect.views.content

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Window
import androidx.cardview.widget.CardView
import com.alvalix.talnenia.R
import com.talnenia.connect.admin.utility.EventListeners

class SortDialog(
	val mListener: EventListeners,
	val filterValue: Int,
) {

	fun showDialog(activity: Context) {
		val dialog = Dialog(activity)
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
		dialog.setCancelable(true)
		dialog.setContentView(R.layout.sort_dialog_layout)
		val cardAscending = dialog.findViewById<CardView>(R.id.cdAscending)
		val cardDescending = dialog.findViewById<CardView>(R.id.cdDescending)
		// -1 paints the ascending card #0088ff and 1 paints the descending card, with the other
		// card white. Any other value leaves both cards at their layout colors.
		when (filterValue) {
			-1 -> {
				cardAscending.setCardBackgroundColor(Color.parseColor("#0088ff"))
				cardDescending.setCardBackgroundColor(Color.parseColor("#FFFFFF"))
			}
			1 -> {
				cardAscending.setCardBackgroundColor(Color.parseColor("#FFFFFF"))
				cardDescending.setCardBackgroundColor(Color.parseColor("#0088ff"))
			}
		}
		// Ascending sends -1 and descending sends 1, the same codes filterValue uses, so the
		// choice can be passed back in to set the highlight.
		cardAscending.setOnClickListener {
			mListener.click(-1)
			dialog.dismiss()
		}
		cardDescending.setOnClickListener {
			mListener.click(1)
			dialog.dismiss()
		}
		dialog.show()
	}

}

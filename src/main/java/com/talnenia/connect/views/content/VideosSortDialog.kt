/*
 * Shows a cancelable, untitled sort dialog with an ascending and a descending card. It highlights
 * the card that matches the current filter value and reports the chosen order to the listener.
 */
package com.talnenia.connect.views.content

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Window
import androidx.cardview.widget.CardView
import com.alvalix.talnenia.R
import com.alvalix.talnenia.R.id as ViewIds
import com.talnenia.connect.admin.utility.EventListeners

class VideosSortDialog(val mListener: EventListeners,val filterValue:Int) {

    fun showDialog(activity: Context) {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.sort_dialog_layout)

        val cdAscending: CardView = dialog.findViewById(ViewIds.cdAscending)
        val cdDescending: CardView = dialog.findViewById(ViewIds.cdDescending)

        // The filter value -1 marks ascending and 1 marks descending. The chosen card gets #0088ff
        // and the other gets #ffffff. Any other value leaves both cards in their layout colors.
        if (filterValue==-1){
            cdDescending.setCardBackgroundColor(Color.parseColor("#ffffff"))
            cdAscending.setCardBackgroundColor(Color.parseColor("#0088ff"))

        }else if (filterValue==1){
            cdDescending.setCardBackgroundColor(Color.parseColor("#0088ff"))
            cdAscending.setCardBackgroundColor(Color.parseColor("#ffffff"))
        }


        // The click codes match filterValue's encoding (-1 ascending, 1 descending), so the caller
        // can pass the result back unchanged. The dialog closes right after reporting.
        cdAscending.setOnClickListener {
            mListener.click(-1)
            dialog.dismiss()}

        cdDescending.setOnClickListener {
            mListener.click(1)
            dialog.dismiss()}


        dialog.show()


    }
}

/*
 * Builds a plain titleless dialog that lists license emails through ZoomLicenseAdapter and relays
 * each tap to the caller's listener before deciding whether to close. A new Dialog is made on
 * every showDialog call, and nothing is kept on the class.
 */
package com.talnenia.connect.admin.views.zoom.fragment

import android.app.Dialog
import android.content.Context
import android.view.Window

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alvalix.talnenia.R
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.admin.views.zoom.adapter.ZoomLicenseAdapter

import java.util.ArrayList

class ZoomLicenseDialog {

    fun showDialog(
        activity: Context,
        emailList: ArrayList<String>,
        mListener: EventListeners
    ) {

        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.zoom_license_dialog_layout)

        val rvLicense = dialog.findViewById<RecyclerView>(R.id.rvLicense)
        rvLicense.layoutManager = LinearLayoutManager(activity)

        val adapter = ZoomLicenseAdapter(activity,emailList,object : EventListeners{
            override fun click(pos: Int) {
                mListener.click(pos)
                // contains compares whole entries, so the dialog stays open only when some entry
                // is exactly "(In Use)"; otherwise it closes after the caller has handled the tap.
                if (!emailList.contains("(In Use)")){
                    dialog.dismiss()
                }
            }

        })

        rvLicense.adapter = adapter

        dialog.show()
    }



}

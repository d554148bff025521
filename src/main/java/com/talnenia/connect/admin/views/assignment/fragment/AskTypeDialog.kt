/*
 * Shows a small untitled dialog that asks whether to pick an image or a file. It announces the
 * choice by posting ImgEvent or FileEvent on the default EventBus, so whichever component is
 * subscribed does the picking.
 */
package com.talnenia.connect.admin.views.assignment.fragment

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.TextView

import com.alvalix.talnenia.R
import com.talnenia.connect.utils.events.FileEvent
import com.talnenia.connect.utils.events.ImgEvent

import org.greenrobot.eventbus.EventBus

class AskTypeDialog {
    fun showDialog(activity: Context) {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.ask_try_dialog)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
        // The views are looked up only after setContentView, because before that call the dialog
        // has no layout to search.
        val btImg = dialog.findViewById(R.id.btImg) as TextView
        val btFile = dialog.findViewById(R.id.btFile) as TextView

        btImg.setOnClickListener {
            EventBus.getDefault().post(ImgEvent())
            dialog.dismiss()
        }
        btFile.setOnClickListener {
            EventBus.getDefault().post(FileEvent())
            dialog.dismiss()
        }

    }
}

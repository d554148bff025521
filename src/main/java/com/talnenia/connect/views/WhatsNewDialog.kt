/*
 * Full-screen dialog listing up to seven new-feature descriptions passed in through its arguments.
 * onCreateView reads the list from the "featurelist" argument and inflates the layout. onStart,
 * which runs after the view exists, stretches the dialog window to match its parent and fills one
 * fixed row per list index, numbered "1." to "7.". A row is made visible only when its entry is
 * neither null nor blank, and the close button dismisses the dialog.
 */
package com.talnenia.connect.views

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.alvalix.talnenia.R
import com.alvalix.talnenia.R.id as ViewIds

class WhatsNewDialog : DialogFragment() {
    /**
     * Replaced in onCreateView, so onStart reads the list taken from the arguments rather than
     * this empty default.
     */
    var list: ArrayList<String> = ArrayList<String>()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {



        // The arguments must be set and hold an ArrayList under "featurelist"; a missing bundle
        // throws at the !! and a value of another type fails the cast.
        list = arguments!!.getSerializable("featurelist") as ArrayList<String>
        Log.i("newfeaturelist",list.toString())
        return inflater.inflate(R.layout.whatsnew_layout, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart because the dialog's window exists by then; both dimensions match the
        // parent, so the dialog covers the screen.
        dialog!!.window!!.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT,
            )



        // Indices 0 to 6 are read directly, so the list needs at least seven entries; for example,
        // three feature strings followed by four blank strings make only rows 1 to 3 visible here.
        if(!list[0].isNullOrBlank()) {
            (requireView().findViewById<LinearLayout>(ViewIds.lOne)).visibility = View.VISIBLE
            (requireView().findViewById<TextView>(ViewIds.tvCountOne)).text = "1."
            (requireView().findViewById<TextView>(ViewIds.tvDescOne)).text = list[0]

        }

        if(!list[1].isNullOrBlank()) {
            (requireView().findViewById<LinearLayout>(ViewIds.lTwo)).visibility = View.VISIBLE
            (requireView().findViewById<TextView>(ViewIds.tvCountTwo)).text = "2."
            (requireView().findViewById<TextView>(ViewIds.tvDescTwo)).text = list[1]
        }

        if(!list[2].isNullOrBlank()) {
            (requireView().findViewById<LinearLayout>(ViewIds.lThree)).visibility = View.VISIBLE
            (requireView().findViewById<TextView>(ViewIds.tvCountThree)).text = "3."
            (requireView().findViewById<TextView>(ViewIds.tvDescThree)).text = list[2]
        }

        if(!list[3].isNullOrBlank()) {
            (requireView().findViewById<LinearLayout>(ViewIds.lFour)).visibility = View.VISIBLE
            (requireView().findViewById<TextView>(ViewIds.tvCountFour)).text = "4."
            (requireView().findViewById<TextView>(ViewIds.tvDescFour)).text = list[3]
        }

        if(!list[4].isNullOrBlank()) {
            (requireView().findViewById<LinearLayout>(ViewIds.lFive)).visibility = View.VISIBLE
            (requireView().findViewById<TextView>(ViewIds.tvCountFive)).text = "5."
            (requireView().findViewById<TextView>(ViewIds.tvDescFive)).text = list[4]
        }

        if(!list[5].isNullOrBlank()) {
            (requireView().findViewById<LinearLayout>(ViewIds.lSix)).visibility = View.VISIBLE
            (requireView().findViewById<TextView>(ViewIds.tvCountSix)).text = "6."
            (requireView().findViewById<TextView>(ViewIds.tvDescSix)).text = list[5]
        }

        if(!list[6].isNullOrBlank()) {
            (requireView().findViewById<LinearLayout>(ViewIds.lSeven)).visibility = View.VISIBLE
            (requireView().findViewById<TextView>(ViewIds.tvCountSeven)).text = "7."
            (requireView().findViewById<TextView>(ViewIds.tvDescSeven)).text = list[6]
        }


        // The close control is a RelativeLayout, and tapping it calls dismiss() to remove the
        // dialog fragment.
        requireView().findViewById<RelativeLayout>(ViewIds.btClose)
            .setOnClickListener { dismiss() }
    }
}

/*
 * Shows a bottom sheet that lists new-feature lines and has a button that opens this app's store
 * page. The store app is tried first, and the web page is the fallback. newInstance puts the list
 * into the arguments under "message", and onViewCreated reads it back. Arguments must therefore be
 * set before the view is created.
 */
package com.talnenia.connect.ui.appupdate

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.alvalix.talnenia.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class BottomSheetFragment: BottomSheetDialogFragment() {

    /**
     * Builds and returns a separate fragment instead of configuring the receiver, so the caller
     * must show the returned instance.
     */
    fun newInstance(message: ArrayList<String>): BottomSheetFragment {
        val fragment = BottomSheetFragment()
        val args = Bundle()
        args.putStringArrayList("message", message)
        fragment.setArguments(args)
        return fragment
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_bottom_sheet_normal, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Throws if the fragment was created without arguments, as happens when it is not built
        // through newInstance.
        val bundle = this.arguments!!
        // message arraylist for the new features
        val messageArrayList: ArrayList<String>? = bundle.getStringArrayList("message")
        var finalString = ""

        // Each entry is followed by the platform line separator, so ["A","B"] becomes "A\nB\n" on
        // Android. A missing list leaves the text empty.
        messageArrayList?.forEach { string ->
            finalString = finalString + "" + string + System.getProperty("line.separator")
        }

        val newReleases = this.requireView().findViewById<TextView>(R.id.newFeatures)
        newReleases.setText(finalString)

        val updateApp = this.requireView().findViewById<Button>(R.id.updateApp)
        updateApp.setOnClickListener {
            try {
                // The market scheme is handled by an installed store app. If nothing handles it,
                // ActivityNotFoundException sends control to the web URL below.
                this.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" +
                        this.context!!.packageName)))
            } catch (e: ActivityNotFoundException) {
                // If no browser can handle this either, the exception is not caught and propagates
                // from the click.
                this.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" +
                        this.context!!.packageName)))
            }
        }
    }
}

/*
 * Shows a bottom-sheet menu with the stored user's picture and name, and reports a tap on any of
 * five rows to the listener as a fixed label before closing. The picture and name are read from
 * shared preferences each time the view is created.
 */
package com.talnenia.connect.ui.parent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alvalix.talnenia.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.pixplicity.easyprefs.library.Prefs
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.bottomsheet_layout.view.*

@Suppress("NAME_SHADOWING")
class BottomSheet() :
    BottomSheetDialogFragment() {
    // Stays null when the no-argument constructor is used, as when the system recreates the
    // fragment, so taps then only dismiss the sheet.
    private var mListner: BottomSheetClickListner? = null
    constructor(mListner: BottomSheetClickListner) : this() { this.mListner = mListner }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.bottomsheet_layout, container, false)

        // ifBlank also replaces a stored empty or blank value, which the getString default alone
        // would not, so a fallback image is still loaded.
        Picasso.get().load(Prefs.getString("userImage", "https://ibb.co/CnqHHkL").ifBlank { "https://ibb.co/CnqHHkL" })
            .into(view.imgProile)
        view.tvName.text = Prefs.getString("userName", "user")

        view.llDashboard.setOnClickListener {
            // Each row passes its own fixed label, and the listener gets only this string to tell
            // the rows apart.
            mListner?.onButtonClicked("Dashboard")
            dismiss()
        }

        view.llQuiz.setOnClickListener {
            mListner?.onButtonClicked("Quiz")
            dismiss()
        }

        view.llDoubts.setOnClickListener {
            mListner?.onButtonClicked("Doubts")
            dismiss()
        }

        view.llPractice.setOnClickListener {
            mListner?.onButtonClicked("Practice")
            dismiss()
        }

        view.llProfile.setOnClickListener {
            mListner?.onButtonClicked("Profile")
            dismiss()
        }

        return view
    }

    // Gives this sheet the app's own dialog style.
    override fun getTheme(): Int = R.style.BottomSheetDialogTheme


    interface BottomSheetListner {
        fun onButtonClicked(text: String?)
    }
}

/*
 * Fills four text fields from the fragment's arguments, each shown as its value's toString and
 * blank when absent.
 */
package com.talnenia.connect.views.quizoftheday

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alvalix.talnenia.R
import com.deishelon.roundedbottomsheet.RoundedBottomSheetDialogFragment

/** Where the question / concept of the day comes from: the "course", "subject", "chapter" and "subtopic" arguments. */
class InfoBottomSheet : RoundedBottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.bottom_sheet_info, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments, an empty bundle is used, so all four fields show blank instead of
        // failing.
        val args = arguments ?: Bundle()
        // getSerializable accepts any Serializable, so a String argument shows as itself and any
        // other type shows its toString.
        view.findViewById<TextView>(R.id.tvInfoCourse).text = args.getSerializable("course")?.toString() ?: ""
        view.findViewById<TextView>(R.id.tvInfoSubject).text = args.getSerializable("subject")?.toString() ?: ""
        view.findViewById<TextView>(R.id.tvInfoChapter).text = args.getSerializable("chapter")?.toString() ?: ""
        view.findViewById<TextView>(R.id.tvInfoSubtopic).text = args.getSerializable("subtopic")?.toString() ?: ""
    }
}

/*
 * Posts a doubt from NewAskDoubtFragment. It builds a string map of the typed text, the fragment's
 * subject, chapter and course ids, the org id and the stored image URL. It sends the map through
 * askDoubtViewModel and observes doubtsResult with a DoubtPostedObserver tied to the fragment's
 * lifecycle. A blank text, subject or chapter stops the post: the text field then shows an error,
 * a toast asks for subject and chapter, or both.
 */
package com.talnenia.connect.views.doubt

import android.view.View
import android.widget.EditText
import android.widget.Toast
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs

internal class NewAskDoubtFragmentPostDoubtClickListener(val fragment: NewAskDoubtFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        fragment.hideKeyboard(v)
        val request = HashMap<String, String>()
        request["description"] =
                fragment.requireView().findViewById<EditText>(R.id.etDoubtText).text.toString()
        request["subject"] = fragment.subjectsId
        request["chapter"] = fragment.chapterId
        request["course"] = fragment.courseId
        request["orgId"] = fragment.utils.orgId

        // Only the stored value "noimage" sends an empty image; any other value, the empty default
        // included, is sent unchanged.
        val isFileNameEmpty = (Prefs.getString("uploaded_image_url", "") == "noimage")
        if (!isFileNameEmpty) {
            val urlLink = Prefs.getString("uploaded_image_url", "")
            request["image"] = urlLink
        } else {
            request["image"] = ""
        }

        // Course and org id are not checked before posting.
        if (!fragment.requireView().findViewById<EditText>(R.id.etDoubtText).text.toString().isNullOrBlank() && (!fragment.subjectsId.isNullOrBlank()) && (!fragment.chapterId
                        .isNullOrBlank())) {
            fragment.askDoubtViewModel.postDoubt(request)
            fragment.askDoubtViewModel.doubtsResult()
                    .observe(fragment, DoubtPostedObserver(this))
        } else {
            if (fragment.requireView().findViewById<EditText>(R.id.etDoubtText).text.toString()
                            .isNullOrBlank()) {
                fragment.requireView().findViewById<EditText>(R.id.etDoubtText).error =
                        "Description cannot be empty"
            }

            if (fragment.subjectsId.isNullOrBlank() || fragment.chapterId.isNullOrBlank()) {
                Toast.makeText(
                                      fragment.context,
                                      "Please select subject and its chapter for a course",
                                      Toast.LENGTH_SHORT
                              ).show()
            }
        }
    }
}

/*
 * Resets the ask-doubt form once a DoubtsResponse is observed. It reaches the fragment through the
 * listener's fragment property to clear the doubt text and thumbnail, reset the stored image URL
 * and the course, subject and chapter names in Prefs, and hide the picker rows and icons. It then
 * blanks the fragment's ids, shows a toast and asks the view model to reload the user's doubts.
 */
package com.talnenia.connect.views.doubt

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.lifecycle.Observer
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.data.model.doubts.DoubtsResponse

internal class DoubtPostedObserver(private val listener: NewAskDoubtFragmentPostDoubtClickListener) : Observer<DoubtsResponse> {

    /**
     * The emitted value is never read, so any emission, null included, runs the same reset.
     * requireView() throws if the fragment has no view at that moment.
     */
    override fun onChanged(t: DoubtsResponse?) {
        listener.fragment.requireView().findViewById<EditText>(R.id.etDoubtText).text.clear()
        listener.fragment.requireView().findViewById<ImageView>(R.id.imgDoubtThumb).visibility = View.INVISIBLE
        // The image URL is set to "noimage" rather than emptied, unlike the three name keys below.
        Prefs.putString("uploaded_image_url", "noimage")
        Prefs.putString("ask_chapter_name", "")
        Prefs.putString("ask_course_name", "")
        Prefs.putString("ask_subject_name", "")
        listener.fragment.requireView().findViewById<RelativeLayout>(R.id.btChapter).visibility =
                View.GONE
        listener.fragment.requireView().findViewById<RelativeLayout>(R.id.btSub).visibility =
                View.GONE
        listener.fragment.requireView().findViewById<ImageView>(R.id.imgCourse).visibility =
                View.GONE
        listener.fragment.requireView().findViewById<ImageView>(R.id.imgSubject).visibility = View.GONE
        listener.fragment.requireView().findViewById<ImageView>(R.id.imgChapter).visibility = View.GONE
        listener.fragment.subjectsId = ""
        listener.fragment.chapterId = ""
        listener.fragment.courseId = ""
        Toast.makeText(listener.fragment.context, "Doubt posted successfully", Toast.LENGTH_SHORT)
                .show()
        // Runs after every field is reset, so the reload starts from a cleared form.
        listener.fragment.doubtsViewModel.fetchMyDoubts()
    }
}

/*
 * Opens the doubt's image full screen in BigImageActivity, passing its URL as the "imgurl" extra,
 * but only while the activity's doubt image view is visible and the doubt's image is non-empty.
 */
package com.talnenia.connect.ui.parent.doubts.answerdoubt

import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.alvalix.talnenia.R
import com.talnenia.connect.data.model.doubts.ParticularDoubt

internal class AnswerDoubtActivityDoubtImageClickListener(
    private val doubt: ParticularDoubt,
    private val observer: AnswerDoubtActivityDoubtDetailObserver
) : View.OnClickListener {

    override fun onClick(view: View) {
        // The view is looked up again on the observer's activity rather than taken from the
        // clicked view.
        val notesImg = observer.activity.findViewById<ImageView>(R.id.doubt_image)

        if (notesImg.visibility == View.VISIBLE) {
            val imageUrls = ArrayList<String>()
            if (doubt.data.image != null && doubt.data.image.length > 0) {
                imageUrls.add(doubt.data.image)
                val intent = Intent(observer.activity, BigImageActivity::class.java)
                intent.putExtra(
                    "imgurl",
                    doubt.data.image
                )
                observer.activity.startActivity(intent)
            }
        }
    }
}

/*
 * Bottom sheet that lets a user rate and review one product. newInstance stores the product id in
 * the arguments, onCreate reads it back, and onViewCreated wires the rating bar, the close and
 * publish buttons, and observers on the store view model. Publishing reads the bar, rejects a zero
 * rating, and sends the rating and comment through publishReview. A success emission shows a toast
 * and closes the sheet, while an error emission only shows a toast, leaving the sheet open for
 * another try.
 */
package com.talnenia.marketplace.ui.ratingsandreview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast
import com.deishelon.roundedbottomsheet.RoundedBottomSheetDialogFragment
import com.talnenia.connect.model.marketplace.ReqPostReview
import com.talnenia.marketplace.R
import com.talnenia.marketplace.ui.privatestore.viewmodel.PublicStoreViewModel
import kotlin.jvm.JvmStatic
import org.koin.android.ext.android.inject

private const val ARG_PRODUCTID = "productId"

class RatingBottomSheet : RoundedBottomSheetDialogFragment() {

    private var productId: String? = null
    /**
     * Updated on every rating bar change, and read again from the bar when publishing, so the
     * check always uses the bar's current value.
     */
    private var rating: Float = 0f

    val storeViewModel by inject<PublicStoreViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            productId = it.getString(ARG_PRODUCTID)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_rating_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.btPublishReview).setOnClickListener {
            checkAndPublishReview(view)
        }
        val ratingBar = view.findViewById<RatingBar>(R.id.barRatingBottomSheet)
        ratingBar.setOnRatingBarChangeListener { _, ratingValue, _ ->
            rating = ratingValue
            // Only the whole-star part is shown, so a rating of 3.5 displays as "3/5".
            requireView().findViewById<TextView>(R.id.tvRatingTextBottomSheet).text =
                "${ratingValue.toInt()}/5"
        }
        view.findViewById<ImageView>(R.id.btCloseReview).setOnClickListener {
            dismiss()
        }
        // Any value emitted here counts as a successful post.
        storeViewModel.publishReviewLiveData.observe(this, {
            Toast.makeText(context, "Review Posted", Toast.LENGTH_SHORT).show()
            dismiss()
        })

        // The sheet stays open on failure, so the user can press publish again without retyping.
        storeViewModel.publishReviewErrorLiveData.observe(this, {
            Toast.makeText(context, "Unable to post review!", Toast.LENGTH_SHORT).show()
        })
    }

    private fun checkAndPublishReview(view: View) {
        rating = view.findViewById<RatingBar>(R.id.barRatingBottomSheet).rating
        val comments = view.findViewById<EditText>(R.id.etReview).text.toString()
        // A rating of 0 means no star has been chosen, so nothing is sent.
        if (rating == 0f) {
            Toast.makeText(context, "Please select rating!", Toast.LENGTH_SHORT).show()
            return
        }
        // A whitespace-only comment such as "   " is sent as an empty string.
        val reviewData = ReqPostReview(rating, comments.ifBlank { "" })
        // If no product id reached the arguments, nothing is posted and no message appears.
        productId?.also { storeViewModel.publishReview(reviewData, it) }
    }

    companion object {
        /**
         * Passing the id through the arguments bundle lets it survive the fragment being
         * recreated, unlike a constructor parameter.
         */
        @JvmStatic
        fun newInstance(productId: String) =
            RatingBottomSheet().apply {
                arguments = Bundle().apply {
                    putString(ARG_PRODUCTID, productId)
                }
            }
    }
}

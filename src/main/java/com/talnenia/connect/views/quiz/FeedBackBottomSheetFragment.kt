/*
 * Rates the item named by the feedback prefs and posts the rating on UserService. onViewCreated
 * reads the type once, uses it in the title and passes it to send. send also reads the org and the
 * item id from prefs. Submit stays disabled until either callback runs. A success closes the
 * sheet; a failure leaves it open for another try.
 */
package com.talnenia.connect.views.quiz

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import com.alvalix.talnenia.R
import com.deishelon.roundedbottomsheet.RoundedBottomSheetDialogFragment
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.model.feedback.ReqFeedback
import com.talnenia.connect.model.feedback.RespFeedback
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.utils.Constants
import com.talnenia.connect.utils.Utils
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Asks the student to rate what they just finished (quiz, practice or challenge) and sends the rating with a
 * comment (feedback/create). What is rated comes from the prefs "feedbacktype" and "feedbackid" set by the
 * caller; "Skip" closes the sheet without sending.
 */
class FeedBackBottomSheetFragment : RoundedBottomSheetDialogFragment() {

    private val utils: Utils by inject()
    private val userService: UserService = ApiUtils.userService

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.bottom_sheet_feedback, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When the pref is unset, the type defaults to "quiz", which both the title and the
        // request's feedbackType then use.
        val type = Prefs.getString(Constants.FEEDBACKTYPE, "quiz")
        view.findViewById<TextView>(R.id.tvFeedbackTitle).text = "How was the $type?"
        view.findViewById<Button>(R.id.btFeedbackSkip).setOnClickListener { dismiss() }
        view.findViewById<Button>(R.id.btFeedbackSubmit).setOnClickListener {
            // toInt truncates half stars: 3.5 is sent as 3, and 0.5 becomes 0 and is refused like
            // no rating.
            val rating = view.findViewById<RatingBar>(R.id.feedbackRating).rating.toInt()
            if (rating == 0) {
                utils.showMessage("Please select a rating")
            } else {
                send(view, rating, type)
            }
        }
    }

    private fun send(view: View, rating: Int, type: String) {
        // The comment is trimmed but may be empty; only the rating is required.
        val request = ReqFeedback(
            rating = rating.toString(),
            comment = view.findViewById<EditText>(R.id.etFeedbackComment).text.toString().trim(),
            source = "mobile",
            feedbackType = type,
            orgId = Prefs.getString("my_organization", ""),
            feedbackableId = Prefs.getString(Constants.FEEDBACKID, "")
        )
        val submit = view.findViewById<Button>(R.id.btFeedbackSubmit)
        // Disabling submit stops a double tap from sending the feedback twice while the call is
        // pending.
        submit.isEnabled = false
        userService.postFeedback("Bearer " + Prefs.getString("token", " "), request)
            .enqueue(object : Callback<RespFeedback> {
                override fun onResponse(call: Call<RespFeedback>, response: Response<RespFeedback>) {
                    submit.isEnabled = true
                    // Only exactly 200 counts as success; the server's message is shown if the
                    // body carries one, otherwise a default thank-you.
                    if (response.code() == 200) {
                        utils.showMessage(response.body()?.message ?: "Thanks for your feedback")
                        // The reply may come after the sheet was dismissed or its state saved, so
                        // it dismisses only while added and tolerates state loss.
                        if (isAdded) dismissAllowingStateLoss()
                    } else {
                        utils.showMessage("Unable to send the feedback")
                    }
                }

                override fun onFailure(call: Call<RespFeedback>, t: Throwable) {
                    submit.isEnabled = true
                    utils.showMessage("Unable to send the feedback")
                }
            })
    }
}

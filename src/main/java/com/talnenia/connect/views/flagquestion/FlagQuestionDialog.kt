/*
 * Collects a comment in a dialog and posts it as a flag on a quiz question. The submit button
 * checks the trimmed comment, then flag builds the request and enqueues it on UserService with the
 * stored token. The question ids come from the arguments set by newInstance, or from
 * MainQuizActivity's static queId and queType when those are missing. While the call runs, the
 * button is disabled and a progress bar shows; both callbacks undo this. Closing the dialog by any
 * route clears MainQuizActivity.isShowing.
 */
package com.talnenia.connect.views.flagquestion

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.model.flagquestion.ReqFlagQuestion
import com.talnenia.connect.model.flagquestion.RespFlagQuestion
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.views.quiz.MainQuizActivity
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Flags the question on screen as wrong, with the student's comment (flag/store). The question is the one in the
 * arguments, else the one MainQuizActivity shows.
 */
class FlagQuestionDialog : DialogFragment() {

    companion object {
        private const val QUESTION_ID = "question_id"
        private const val QUESTION_TYPE = "question_type"

        /**
         * Both ids travel in the arguments bundle, so they are still there when the fragment is
         * recreated.
         */
        fun newInstance(questionId: String, questionType: String) = FlagQuestionDialog().apply {
            arguments = Bundle().apply {
                putString(QUESTION_ID, questionId)
                putString(QUESTION_TYPE, questionType)
            }
        }
    }

    private val utils: Utils by inject()
    private val userService: UserService = ApiUtils.userService

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_flag_question, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.btFlagCancel).setOnClickListener { dismiss() }
        view.findViewById<Button>(R.id.btFlagSubmit).setOnClickListener {
            // Trimming first means a comment of only spaces counts as empty and is refused with a
            // message.
            val comment = view.findViewById<EditText>(R.id.etFlagComment).text.toString().trim()
            if (comment.isEmpty()) {
                utils.showMessage("Please tell us what is wrong with the question")
            } else {
                flag(view, comment)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Widens the dialog's window to the full screen width, with the height following the
        // content; this is done in onStart because the dialog and its window exist by then.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun flag(view: View, comment: String) {
        // A missing argument reads as null, so each of the two ids falls back on its own to
        // MainQuizActivity's static value.
        val request = ReqFlagQuestion(
            flagableId = arguments?.getString(QUESTION_ID) ?: MainQuizActivity.queId,
            flagableType = arguments?.getString(QUESTION_TYPE) ?: MainQuizActivity.queType,
            comment = comment,
            orgId = Prefs.getString("my_organization", ""),
            status = true
        )
        val submit = view.findViewById<Button>(R.id.btFlagSubmit)
        val progress = view.findViewById<ProgressBar>(R.id.flagProgress)
        // Disabling submit keeps a second tap from enqueuing a duplicate flag while the first is
        // in flight.
        submit.isEnabled = false
        progress.visibility = View.VISIBLE
        userService.flagQuestions("Bearer " + Prefs.getString("token", " "), request)
            .enqueue(object : Callback<RespFlagQuestion> {
                override fun onResponse(call: Call<RespFlagQuestion>, response: Response<RespFlagQuestion>) {
                    progress.visibility = View.GONE
                    submit.isEnabled = true
                    // Only exactly 200 counts as success; any other code shows the failure message
                    // and leaves the dialog open for another try.
                    if (response.code() == 200) {
                        utils.showMessage(response.body()?.message ?: "Question flagged")
                        // The response can arrive after the dialog was removed or its state saved,
                        // hence the isAdded check and the dismiss that tolerates state loss.
                        if (isAdded) dismissAllowingStateLoss()
                    } else {
                        utils.showMessage("Unable to flag the question")
                    }
                }

                override fun onFailure(call: Call<RespFlagQuestion>, t: Throwable) {
                    progress.visibility = View.GONE
                    submit.isEnabled = true
                    utils.showMessage("Unable to flag the question")
                }
            })
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // MainQuizActivity opens one flag dialog at a time
        (activity as? MainQuizActivity)?.isShowing = false
    }
}

package com.talnenia.connect.utils

import android.util.Log
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.messaging.FirebaseMessaging
import com.pixplicity.easyprefs.library.Prefs

/**
 * The live-stats Realtime Database (quiz attempts, live quiz tracking, zoom auto-rejoin) and the
 * notification topics the user is subscribed to.
 *
 * Tree under [ref]:
 *  - active-attempts/<quizId>/<userId>/0: attempts, timeRemaning, attemptId (a resumable attempt)
 *  - quizLiveStats/<quizId>/<userId>/0: finished, name, type (who is taking a quiz, and who finished)
 *  - zoomAuto/<meetingId>: adminReady, studentResume
 */
object FirebaseHelper {

    private const val TAG = "FirebaseHelper"
    private const val LIVE_STATS_DB = "https://live-stats-db.example"

    /** Root of the live-stats database. */
    @JvmField
    val ref: DatabaseReference = FirebaseDatabase.getInstance(LIVE_STATS_DB).reference

    fun getRef(): DatabaseReference = ref

    /** Subscribes this device to the notification topic [id] (a batch, an organisation, or EVERYONE). */
    fun subscribeUserToNotifications(type: String, id: String?) {
        if (id.isNullOrBlank()) return
        FirebaseMessaging.getInstance().subscribeToTopic(id)
            .addOnCompleteListener { task ->
                Log.d(TAG, "$type topic $id subscribed: ${task.isSuccessful}")
            }
    }

    /** Drops the user's resumable attempt of the quiz, before a new attempt starts. */
    fun deleteQuizValuesonFirebase(quizId: String, userId: String) {
        if (quizId.isBlank() || userId.isBlank()) return
        ref.child("active-attempts").child(quizId).child(userId).removeValue()
    }

    /** Records that the signed-in user finished the current quiz: the live tracking shows them as finished. */
    fun setUserExamEndOnFirebase(utils: Utils) {
        val quizId = utils.getCurrentQuizId()
        val userId = Prefs.getString("user_id", "")
        if (quizId.isBlank() || userId.isBlank()) return
        val stats = HashMap<String, Any>()
        stats["finished"] = true
        stats["name"] = Prefs.getString("userName", "")
        stats["type"] = "mobile"
        ref.child("quizLiveStats").child(quizId).child(userId).child("0").setValue(stats)
        ref.child("active-attempts").child(quizId).child(userId).removeValue()
    }
}

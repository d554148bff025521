/*
 * Fetches the user's quizzes with a token read straight from the preferences key token. When Utils
 * reports no internet connection it returns null instead of a Single, so callers must check for
 * null; updateData does no work and always emits true.
 */
package com.talnenia.connect.data.repository

import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.data.model.quiz.QuizResponse
import com.talnenia.connect.data.remote.ApiInterface
import com.talnenia.connect.utils.Utils
import io.reactivex.Single

class QuizRepository(private val apiInterface: ApiInterface,
                     private val utils: Utils) {

    fun getQuizzesFromServer(): Single<QuizResponse>? {

        val connectedToInternet = utils.isConnectedToInternet()
        var quiz:Single<QuizResponse>?= null

        if (connectedToInternet){
            quiz = getQuizzes()
        }

        if (connectedToInternet){
            quiz!!
        }

        return quiz
    }

    private fun getQuizzes():Single<QuizResponse>{
        val userToken = Prefs.getString("token","")
        return apiInterface.getQuizzesForUser(userToken)
    }

    fun updateData(): Single<Boolean> {
        return Single.just(true)
    }
}

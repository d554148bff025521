/*
 * Holds an ApiInterface given through its constructor and declares no members.
 */
package com.talnenia.connect.admin.repository

import com.talnenia.connect.data.remote.ApiInterface

class QuizPostDataSource(
    private val apiInterface: ApiInterface
)

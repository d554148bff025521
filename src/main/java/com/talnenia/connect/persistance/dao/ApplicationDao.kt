/*
 * Room data-access interface for quiz_user_response rows keyed by qid. It looks up the stored
 * response or status for a question, inserts or updates responses, counts rows by status and
 * clears the table.
 */
package com.talnenia.connect.persistance.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.talnenia.connect.data.model.quiz.QuizUserResponse

@Dao
interface ApplicationDao {

    /**
     * Returns null when no row has this qid.
     */
    @Query("SELECT * FROM quiz_user_response WHERE qid = :queId")
    fun getQuestionStatusById(queId: String): QuizUserResponse?

    @Query("SELECT status FROM quiz_user_response WHERE qid = :queId limit 1")
    fun queStatus(queId: String): Int

    /**
     * Removes every stored response.
     */
    @Query("delete from quiz_user_response")
    fun deleteAllData()

    /**
     * Returns the row id of the inserted row; a conflicting row is replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertUserResponse(questionResponse: QuizUserResponse): Long

    /**
     * Counts only rows whose status is 1 or 2.
     */
    @Query("SELECT count(*) FROM quiz_user_response where status in (1,2)")
    fun getCount(): Long

    @Update
    fun updateUserResponse(updatedQuestionResponse: QuizUserResponse)
}

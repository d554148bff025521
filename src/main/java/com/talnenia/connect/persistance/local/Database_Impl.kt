/*
 * Runs every read and write on the open helper's writable database. createOpenHelper builds that
 * helper with a callback that creates both tables and, when the stored version differs, drops and
 * recreates them. Both DAO objects write through ContentValues keyed by the column names of the
 * CREATE statements and read rows back by the same names, so a renamed column must change in all
 * three places.
 */
package com.talnenia.connect.persistance.local

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import com.talnenia.connect.data.model.quiz.QuizUserResponse
import com.talnenia.connect.persistance.Address
import com.talnenia.connect.persistance.dao.AddressDao
import com.talnenia.connect.persistance.dao.ApplicationDao

/**
 * What Room's annotation processor generates from [Database] (Room.databaseBuilder looks this class up by name):
 * the schema of its two entities and the DAOs' queries. The build runs no annotation processor, so it is written
 * here. Tables: Address (the Address entity) and quiz_user_response (a QuizUserResponse, keyed by qid, with the
 * question's status).
 */
@Suppress("ClassName")
class Database_Impl : Database() {

    private fun db(): SupportSQLiteDatabase = openHelper.writableDatabase

    /**
     * Example: a device holding version 2 opens with VERSION 3, so onUpgrade runs and its saved
     * addresses and quiz responses are gone.
     */
    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        val callback = object : SupportSQLiteOpenHelper.Callback(VERSION) {
            override fun onCreate(db: SupportSQLiteDatabase) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `Address` (`name` TEXT NOT NULL, `line_1` TEXT NOT NULL, `line_2` TEXT NOT NULL, `city` TEXT NOT NULL, `state` TEXT NOT NULL, `pin_code` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
                // qid is the primary key, so there is at most one row per question.
                db.execSQL("CREATE TABLE IF NOT EXISTS `quiz_user_response` (`qid` TEXT NOT NULL, `passage_id` TEXT NOT NULL, `optionValue` TEXT NOT NULL, `optionId` TEXT NOT NULL, `status` INTEGER NOT NULL, PRIMARY KEY(`qid`))")
            }

            // fallbackToDestructiveMigration: a new version starts from empty tables
            override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {
                db.execSQL("DROP TABLE IF EXISTS `Address`")
                db.execSQL("DROP TABLE IF EXISTS `quiz_user_response`")
                onCreate(db)
            }
        }
        return config.sqliteOpenHelperFactory.create(
            SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(callback).build()
        )
    }

    override fun createInvalidationTracker() = InvalidationTracker(this, "Address", "quiz_user_response")

    /**
     * Empties the rows but keeps the tables; DELETE does not reset AUTOINCREMENT, so later
     * addresses get ids above the highest ever used.
     */
    override fun clearAllTables() {
        db().execSQL("DELETE FROM `Address`")
        db().execSQL("DELETE FROM `quiz_user_response`")
    }

    override val addressDao: AddressDao = object : AddressDao {
        override fun insertAddress(address: Address) {
            // An id of 0 marks a new row: the id column is left out so SQLite picks the next one,
            // and the returned row id is written back, e.g. with ids up to 5 the new address
            // becomes 6. A nonzero id replaces the row with that id; a failed insert returns -1
            // into address.id.
            address.id = db().insert("Address", SQLiteDatabase.CONFLICT_REPLACE, values(address, address.id == 0)).toInt()
        }

        // Newest first. Each step yields the same cursor moved one row on; map reads it at once
        // and toList drains it before use closes the cursor.
        override fun getAllAddress(): List<Address> = db().query("SELECT * from Address order by id desc").use { c ->
            generateSequence { if (c.moveToNext()) c else null }.map { row ->
                Address(row.text("name"), row.text("line_1"), row.text("line_2"), row.text("city"), row.text("state"),
                    row.text("pin_code")).apply { id = row.getInt(row.getColumnIndexOrThrow("id")) }
            }.toList()
        }

        // Null is ignored; an id with no row deletes nothing.
        override fun removeAddress(address: Address?) {
            if (address != null) db().delete("Address", "id = ?", arrayOf(address.id))
        }

        override fun editAddress(address: Address?) {
            if (address != null) {
                // Writes every column, id included, over the row with the same id; with no such
                // row nothing changes.
                db().update("Address", SQLiteDatabase.CONFLICT_ABORT, values(address, false), "id = ?", arrayOf(address.id))
            }
        }

        private fun values(address: Address, newRow: Boolean) = ContentValues().apply {
            put("name", address.name)
            put("line_1", address.line_1)
            put("line_2", address.line_2)
            put("city", address.city)
            put("state", address.state)
            put("pin_code", address.pin_code)
            if (!newRow) put("id", address.id)
        }
    }

    override val applicationDao: ApplicationDao = object : ApplicationDao {
        // Null when no row matches qid; otherwise the one row, read by column name.
        override fun getQuestionStatusById(queId: String): QuizUserResponse? =
            db().query("SELECT * FROM quiz_user_response WHERE qid = ?", arrayOf(queId)).use { c ->
                if (!c.moveToFirst()) return@use null
                QuizUserResponse(c.text("qid"), c.text("passage_id"), c.text("optionValue"), c.text("optionId"),
                    c.getInt(c.getColumnIndexOrThrow("status")))
            }

        // A question with no row reads as status 0.
        override fun queStatus(queId: String): Int =
            db().query("SELECT status FROM quiz_user_response WHERE qid = ? limit 1", arrayOf(queId)).use { c ->
                if (c.moveToFirst()) c.getInt(0) else 0
            }

        override fun deleteAllData() {
            db().execSQL("delete from quiz_user_response")
        }

        // Since qid is the key and conflicts replace, storing an answer for a question already
        // saved overwrites it; returns the row id, or -1 on failure.
        override fun insertUserResponse(questionResponse: QuizUserResponse): Long =
            db().insert("quiz_user_response", SQLiteDatabase.CONFLICT_REPLACE, values(questionResponse))

        // Counts rows whose status is 1 or 2. Example: statuses 1, 0, 2, 2 give 3.
        override fun getCount(): Long =
            db().query("SELECT count(*) FROM quiz_user_response where status in (1,2)").use { c ->
                if (c.moveToFirst()) c.getLong(0) else 0L
            }

        // Matches on ques_id; unlike insertUserResponse it never creates a missing row.
        override fun updateUserResponse(updatedQuestionResponse: QuizUserResponse) {
            db().update("quiz_user_response", SQLiteDatabase.CONFLICT_ABORT, values(updatedQuestionResponse), "qid = ?",
                arrayOf(updatedQuestionResponse.ques_id))
        }

        private fun values(response: QuizUserResponse) = ContentValues().apply {
            put("qid", response.ques_id)
            put("passage_id", response.passage_id)
            put("optionValue", response.optionValue)
            put("optionId", response.optionId)
            put("status", response.ques_status)
        }
    }

    /**
     * A null column value comes back as an empty string, so objects read here never hold null
     * text.
     */
    private fun Cursor.text(column: String): String = getString(getColumnIndexOrThrow(column)) ?: ""

    private companion object {
        const val VERSION = 3
    }
}

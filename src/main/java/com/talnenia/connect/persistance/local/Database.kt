/*
 * Declares the Room database holding the Address and QuizUserResponse tables, and exposes one DAO
 * for each table.
 */
package com.talnenia.connect.persistance.local

import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import com.talnenia.connect.data.model.quiz.QuizUserResponse
import com.talnenia.connect.persistance.Address
import com.talnenia.connect.persistance.dao.AddressDao
import com.talnenia.connect.persistance.dao.ApplicationDao

/**
 * Changing either entity requires raising version 3 together with a migration. exportSchema =
 * false means no schema file is written.
 */
@androidx.room.Database(
    entities = [
        Address::class,
        QuizUserResponse::class
    ],
    version = 3, exportSchema = false
)
/**
 * Converter supplies conversions for field types that Room cannot store directly.
 */
@TypeConverters(Converter::class)
abstract class Database : RoomDatabase() {

    /**
     * Room generates the implementations of these DAO getters.
     */
    abstract val addressDao: AddressDao
    abstract val applicationDao: ApplicationDao
}

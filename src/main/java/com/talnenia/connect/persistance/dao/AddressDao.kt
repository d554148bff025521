/*
 * Room data-access interface for Address rows: insert, list, delete and update, all synchronous.
 */
package com.talnenia.connect.persistance.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.talnenia.connect.persistance.Address

@Dao
interface AddressDao {

    /**
     * REPLACE overwrites an existing row that has the same id instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAddress(address: Address)

    @Query("SELECT * from Address order by id desc")
    fun getAllAddress(): List<Address>

    @Delete
    fun removeAddress(address: Address?)

    @Update
    fun editAddress(address: Address?)
}

/*
 * Room entity stored in the Address table; it is Serializable so it can be passed between
 * components.
 */
package com.talnenia.connect.persistance

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "Address")
data class Address(
    val name: String,
    val line_1: String,
    val line_2: String,
    val city: String,
    val state: String,
    val pin_code: String
) : Serializable {
    /**
     * When id is 0, Room assigns a new id on insert. Because id is declared in the body, equals
     * and copy ignore it.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
}

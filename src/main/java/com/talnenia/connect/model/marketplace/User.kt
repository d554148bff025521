/*
 * Holds a marketplace user's id, name and phone; each must be supplied.
 */
package com.talnenia.connect.model.marketplace

data class User(
    val _id: String,
    val name: String,
    val phone: String
)

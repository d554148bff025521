/*
 * Holds one mutable, nullable userId, which stays null until set.
 */
package com.talnenia.connect.model.follow

data class UserDetailsItem(
        var userId: String? = null
)

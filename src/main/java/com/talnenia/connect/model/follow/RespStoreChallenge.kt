/*
 * Response holding one nullable _id string, read under that field name.
 */
package com.talnenia.connect.model.follow

data class RespStoreChallenge(
        val _id: String? = null
)

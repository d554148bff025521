/*
 * Carries one mutable message that defaults to an empty string, with null still allowed by its
 * type.
 */
package com.talnenia.connect.admin.model.batch

data class RespNotifyStudent(
    var message: String? = ""
)

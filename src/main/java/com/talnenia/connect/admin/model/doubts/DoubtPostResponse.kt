/*
 * Carries only a message, so Gson ignores any other keys in the body.
 */
package com.talnenia.connect.admin.model.doubts

data class DoubtPostResponse(
    val message: String
)

/*
 * Carries a single optional message for a profile update reply, null unless set.
 */
package com.talnenia.connect.model.profile

data class RespUpdateProfile(
    val message: String? = null
)

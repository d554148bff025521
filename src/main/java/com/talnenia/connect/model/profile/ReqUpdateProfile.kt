/*
 * Request model pairing a mutable nullable name with a nullable Extras value.
 */
package com.talnenia.connect.model.profile

data class ReqUpdateProfile(
    var name: String? = null,
    var extras: Extras? = null
)

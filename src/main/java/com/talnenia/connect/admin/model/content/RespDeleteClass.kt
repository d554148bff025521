/*
 * Carries one var message defaulting to an empty string rather than null.
 */
package com.talnenia.connect.admin.model.content

data class RespDeleteClass(
    var message:String?=""
)

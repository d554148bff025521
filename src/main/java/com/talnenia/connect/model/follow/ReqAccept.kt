/*
 * Mutable single-field holder for a follow request id, null by default.
 */
package com.talnenia.connect.model.follow

 data class ReqAccept(
        var followRequestId: String? = null
)

/*
 * Holds file and org identifiers, both non-null and defaulting to empty strings.
 */
package com.talnenia.connect.admin.model.content

data class ReqContentFileDelete(
    var fileId:String="",
    var orgId:String=""
)

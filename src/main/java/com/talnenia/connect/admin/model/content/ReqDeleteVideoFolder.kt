/*
 * Holds a class id and an org id, both null by default.
 */
package com.talnenia.connect.admin.model.content

data class ReqDeleteVideoFolder(

    var classId: String? = null,
    var orgId: String? = null,
)

/*
 * Groups a name, an org id and a file id, each null by default.
 */
package com.talnenia.connect.admin.model.content

data class ReqEditFileName(

    var name: String? = null,

    var orgId: String? = null,

    var fileId: String? = null,
)

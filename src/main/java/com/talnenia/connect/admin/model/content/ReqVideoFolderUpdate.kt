/*
 * Carries a class id and a name, each null until it is set.
 */
package com.talnenia.connect.admin.model.content

data class ReqVideoFolderUpdate(
    var classId:String?=null,
    var name:String?=null
)

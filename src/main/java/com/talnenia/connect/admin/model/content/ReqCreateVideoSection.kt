/*
 * Holds classId, description and name, each a non-null string defaulting to empty.
 */
package com.talnenia.connect.admin.model.content

data class ReqCreateVideoSection(
    var classId:String="",
    var description:String="",
    var name:String=""
)

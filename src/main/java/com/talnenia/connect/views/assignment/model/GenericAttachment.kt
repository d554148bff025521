/*
 * Holds an attachment's id, name and url, each nullable and defaulting to empty.
 */
package com.talnenia.connect.views.assignment.model

data class GenericAttachment(
    var _id: String? =""  ,
    var name: String? ="",
    var url: String?=""
)

/*
 * Mutable request holder for a date and a course id, both defaulting to null.
 */
package com.talnenia.connect.model.qod

data class ReqConceptOfDay (
    var date:String?=null,
    var courseId:String?=null,

)

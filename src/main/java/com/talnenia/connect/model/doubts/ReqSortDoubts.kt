/*
 * Pairs a mutable chapterId and subjectId, either of which may stay null.
 */
package com.talnenia.connect.model.doubts

data class ReqSortDoubts(var chapterId:String?=null
, var subjectId:String?=null
)

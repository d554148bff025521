/*
 * A shorter name for the VisitBy class nested in RespFetchLectureLogNew.
 */
package com.talnenia.connect.admin.model.content

typealias VisitBy = RespFetchLectureLogNew.VisitBy

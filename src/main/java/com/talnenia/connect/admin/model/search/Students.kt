/*
 * Another name for RespStudentDetailByPh, usable as Students.
 */
package com.talnenia.connect.admin.model.search

typealias Students = RespStudentDetailByPh

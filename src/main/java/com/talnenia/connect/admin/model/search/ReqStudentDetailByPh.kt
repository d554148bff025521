/*
 * Holds a single orgId as a var, the only mutable field among these models.
 */
package com.talnenia.connect.admin.model.search

data class ReqStudentDetailByPh(
    var orgId: String? = null
)

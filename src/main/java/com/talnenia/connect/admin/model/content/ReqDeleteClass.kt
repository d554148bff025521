/*
 * Carries a class id and an org id as nullable, mutable properties.
 */
package com.talnenia.connect.admin.model.content

data class ReqDeleteClass(var classId: String? = "", var orgId: String? = "")

/*
 * Carries name, target user id, org id and phone as nullable strings, all null by default.
 */
package com.talnenia.connect.admin.model.batch

data class ReqUpdateFacultyProfile(
    var name: String? = null,
    var targetUserId: String? = null,
    var orgId: String? = null,
    var phone: String? = null
)

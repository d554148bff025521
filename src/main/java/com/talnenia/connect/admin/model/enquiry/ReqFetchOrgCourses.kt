package com.talnenia.connect.admin.model.enquiry

data class ReqFetchOrgCourses(
    var orgId: String? = null
)

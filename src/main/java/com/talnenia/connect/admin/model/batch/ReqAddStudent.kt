/*
 * Student fields plus a nested Extras holder; each String defaults to an empty string, not null.
 */
package com.talnenia.connect.admin.model.batch

data class ReqAddStudent(
    var batchId: String? = "",
    var extras: Extras? = Extras(),
    var name: String? = "",
    var orgId: String? = "",
    var params: String? = "",
    var password: String? = "",
    var phone: String? = "",
    var rollNumber: String? = ""
) {
    /**
     * Extra profile details for the student; every field likewise defaults to an empty string.
     */
    data class Extras(
        var address: String? = "",
        var avatar: String? = "",
        var city: String? = "",
        var email: String? = "",
        var fathersName: String? = "",
        var instituteName: String? = "",
        var parentPhone: String? = "",
        var state: String? = ""
    )
}

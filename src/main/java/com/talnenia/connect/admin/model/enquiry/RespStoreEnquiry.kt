/*
 * Models the JSON reply to a store-enquiry request: a message plus one nested Enquiry, whose
 * Details hold the student and contact fields. Every property is nullable but has a default, such
 * as an empty string, zero or a fresh nested object.
 */
package com.talnenia.connect.admin.model.enquiry

import com.google.gson.annotations.SerializedName

data class RespStoreEnquiry(
    var enquiry: Enquiry? = Enquiry(),
    var message: String? = ""
) {
    /**
     * The deletedAt property is typed Any, so no particular JSON shape is fixed for it.
     */
    data class Enquiry(
        var __v: Int? = 0,
        var _id: String? = "",
        var comments: String? = "",
        var created_at: String? = "",
        var deletedAt: Any? = Any(),
        var details: Details? = Details(),
        var enquiry: String? = "",
        var enquiryType: String? = "",
        var orgId: String? = "",
        var preparedBy: String? = "",
        var status: Int? = 0,
        var updated_at: String? = ""
    ) {
        /**
         * The class property needs backticks because class is a Kotlin keyword, and its
         * SerializedName annotation keeps the JSON key exactly class.
         */
        data class Details(
            var city: String? = "",
            @SerializedName("class")
            var `class`: String? = "",
            var course: String? = "",
            var email: String? = "",
            var institute: String? = "",
            var name: String? = "",
            var parentName: String? = "",
            var parentPhone: String? = "",
            var phone: String? = "",
            var school: String? = "",
            var state: String? = ""
        )
    }
}

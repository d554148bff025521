/*
 * Holds one fetched enquiry as nested Parcelable data classes for passing through a Parcel. Every
 * property is nullable and mutable yet defaults to an empty string, zero or empty nested object,
 * so a default instance holds no nulls.
 */
package com.talnenia.connect.admin.model.enquiry

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the parceling code from constructor properties only.
 */
@Parcelize
data class RespFetchEnquiry(
        var __v: Int? = 0,
        var _id: String? = "",
        var comments: String? = "",
        var created_at: String? = "",
        var deletedAt: String? = "",
        var details: Details? = Details(),
        var enquiry: String? = "",
        var enquiryType: String? = "",
        var orgId: String? = "",
        var preparedBy: String? = "",
        var status: Int? = 0,
        var updated_at: String? = ""
) : Parcelable {

    @Parcelize
    data class Details(
            var city: String? = "",
            var `class`: String? = "",
            var course: Course? = Course(),
            var email: String? = "",
            var institute: String? = "",
            var name: String? = "",
            var parentName: String? = "",
            var parentPhone: String? = "",
            var phone: String? = "",
            var school: String? = "",
            var state: String? = ""
    ) : Parcelable {
        /**
         * Reads the backtick-escaped class property; being declared in the body, it is not written
         * to the Parcel.
         */
        val className: String? get() = `class`

        @Parcelize
        data class Course(
                var _id: String? = "",
                var name: String? = ""
        ) : Parcelable
    }
}

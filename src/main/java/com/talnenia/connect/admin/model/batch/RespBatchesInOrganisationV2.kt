/*
 * Models the batch-list response where each offered course is an object with its own id and name
 * rather than a string. Unlike the other batch model, it is not Parcelable.
 */
package com.talnenia.connect.admin.model.batch

data class RespBatchesInOrganisationV2(
    var batches: List<Batche>? = listOf()
) {
    data class Batche(
        var _id: String? = "",
        var batchCode: String? = "",
        var courseOffered: List<CourseOfferedV2>? = listOf(),
        var deletedAt: String? = "",
        var instantApprove: Boolean? = false,
        var isPublic: Boolean? = false,
        var name: String? = "",
        var users: Int? = 0
    ){
        data class CourseOfferedV2(
            var _id: String? = "",
            var name: String? = ""
        )
    }

}

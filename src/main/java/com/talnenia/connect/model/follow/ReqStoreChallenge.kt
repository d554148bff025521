package com.talnenia.connect.model.follow

/**
 * Groups mutable challenge inputs: noq, practicableType, practicableId, orgId and a list of
 * UserDetailsItem, all nullable and null by default.
 */
data class ReqStoreChallenge(
    var noq: Int? = null,
    var practicableType: String? = null,
    var userDetails: List<UserDetailsItem>? = null,
    var orgId: String? = null,
    var practicableId: String? = null
)

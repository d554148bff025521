package com.talnenia.connect.model.follow

/**
 * Four mutable nullable strings, namely challenge, practicable type and id, and org id, all null
 * by default.
 */
data class ReqInitializeChallenge(
        var challengeId: String? = null,
        var practicableType: String? = null,
        var practicableId: String? = null,
        var orgId: String? = null
)

/*
 * Carries a single nullable, mutable org id, with null as the default.
 */
package com.talnenia.connect.model.practice

data class ReqPracticeScore(

    var orgId: String? = null
)

/*
 * Wraps a single mutable orgId string, which is null unless set.
 */
package com.talnenia.connect.model.score

data class ReqQuizList (

        var orgId: String? = null,
)

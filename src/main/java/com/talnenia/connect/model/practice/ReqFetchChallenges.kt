/*
 * Holds one mutable, nullable orgId, null unless passed in or assigned later.
 */
package com.talnenia.connect.model.practice

data class ReqFetchChallenges (
        var orgId: String? = null)

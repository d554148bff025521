/*
 * Wraps one mutable, nullable practiceAttemptId string, which stays null unless set.
 */
package com.talnenia.connect.model

data class ReqFInshChallenge (
	var practiceAttemptId : String? = null
)

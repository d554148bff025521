/*
 * Holds one mutable, nullable challengeId, null unless passed in or assigned later.
 */
package com.talnenia.connect.model.practice

data class ReqChallangeCompare(
    var challengeId: String? = null)

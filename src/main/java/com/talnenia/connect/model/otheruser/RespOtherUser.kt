/*
 * Bundles eight nullable sections and counts, each defaulting to null, so any absent part stays
 * null.
 */
package com.talnenia.connect.model.otheruser

data class RespOtherUser(
    val doubts: Doubts?=null,
    val quiz: Quiz?=null,
    val batches: Int?=null,
    val practice: Practice?=null,
    val challengeData: ChallengeData?=null,
    val followers: Int?=null,
    val personalData: PersonalData?=null,
    val topper: Topper?=null
)

/*
 * Groups a fetched profile's sections and counts; every property defaults to null, so any value
 * that is not supplied stays null.
 */
package com.talnenia.connect.model.profile

data class RespFetchprofile(
    val doubts: Doubts? = null,
    val quiz: Quiz? = null,
    val practice: Practice? = null,
    val personalData: PersonalData? = null,
    val challengeData: ChallangeData? = null,
    val topper: Topper? = null,
    val batches: Int? = null,
    val followers: Int? = null
)

/*
 * Holds three optional challenge counts, each null when not supplied.
 */
package com.talnenia.connect.model.profile

data class ChallangeData(
val challenged:Int ?= null,
val challengeCreated:Int ?= null,
val accepted:Int ?= null)

/*
 * Holds optional counts of doubts asked and answered, null when absent.
 */
package com.talnenia.connect.model.profile

data class Doubts(
val asked:Int ?= null,
val answered:Int ?= null)

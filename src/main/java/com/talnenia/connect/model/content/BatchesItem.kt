/*
 * Pairs a batch name with its id, and either may be null.
 */
package com.talnenia.connect.model.content

data class BatchesItem(val name: String? = null,
                       val id: String? = null)

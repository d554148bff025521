/*
 * Immutable Serializable value pairing a nullable name and id, both defaulting to null.
 */
package com.talnenia.connect.admin.model.event

import java.io.Serializable

data class BatchesItem(
    val name: String? = null,
    val id: String? = null
) : Serializable

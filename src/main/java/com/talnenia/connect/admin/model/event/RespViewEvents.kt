/*
 * Carries one event record for viewing; every field is nullable and defaults to null, so a record
 * can be built with any subset of its values.
 */
package com.talnenia.connect.admin.model.event

import java.io.Serializable

/**
 * Java serialization throws NotSerializableException unless the runtime values of batches' items,
 * descriptionLink and deletedAt are themselves serializable.
 */
data class RespViewEvents(

	val isUrgent: Boolean? = null,

	val color: String? = null,

	val description: String? = null,

	val createdAt: String? = null,

	val eventType: String? = null,

	val sendNotification: Boolean? = null,

	val title: String? = null,

	val userId: String? = null,

	val orgId: String? = null,

	val batches: List<BatchesItem>? = null,

	val deletedAt: Any? = null,

	val scheduleStart: String? = null,

	val updatedAt: String? = null,

	val V: Int? = null,

	val scheduleEnd: String? = null,

	val _id: String? = null,

	val descriptionLink: DescriptionLink?=null

) : Serializable

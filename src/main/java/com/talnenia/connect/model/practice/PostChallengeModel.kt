/*
 * Mutable holder of avatar, name, id and type fields, all null by default.
 */
package com.talnenia.connect.model.practice

data class PostChallengeModel(

	var avatar: String? = null,
	var name: String? = null,
	var _id: String? = null,
	var type: String? = null,
	var pType: String? = null,
	var pId: String? = null
)

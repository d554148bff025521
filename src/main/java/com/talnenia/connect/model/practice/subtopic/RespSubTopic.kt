/*
 * Pairs an optional chapter string with an optional list of SubTopicsItem.
 */
package com.talnenia.connect.model.practice.subtopic

data class RespSubTopic(
    val chapter: String? = null,
    val subTopics: List<SubTopicsItem>? = null
)

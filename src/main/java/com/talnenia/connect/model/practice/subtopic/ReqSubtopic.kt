/*
 * Carries one mutable chapterId that is null by default and can be set after construction.
 */
package com.talnenia.connect.model.practice.subtopic

data class ReqSubtopic(var chapterId: String? = null)

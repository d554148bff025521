/*
 * Carries one mutable subjectId that is null by default and can be set after construction.
 */
package com.talnenia.connect.model.practice.chapter

data class ReqChapter (var subjectId: String? = null)

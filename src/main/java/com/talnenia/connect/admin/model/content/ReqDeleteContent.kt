/*
 * Carries one nullable content id, which stays null unless set.
 */
package com.talnenia.connect.admin.model.content

data class ReqDeleteContent(var contentId: String? = null)

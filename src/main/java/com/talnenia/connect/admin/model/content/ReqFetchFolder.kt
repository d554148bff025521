/*
 * Wraps a single nullable org id, which stays null unless set.
 */
package com.talnenia.connect.admin.model.content

data class ReqFetchFolder(var orgId: String? = null)

/*
 * Holds an org id and a section id, both nullable and mutable.
 */
package com.talnenia.connect.admin.model.content

data class ReqDeleteSection(var orgId: String? = "", var sectionId: String? = "")

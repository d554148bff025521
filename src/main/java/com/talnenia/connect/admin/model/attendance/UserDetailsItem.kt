/*
 * Holds one user's row, with every field null by default, so a null present stays distinct from
 * false.
 */
package com.talnenia.connect.admin.model.attendance

data class UserDetailsItem(
    var present: Boolean? = null,
    var userId: String? = null,
    var _id: String? = null
)

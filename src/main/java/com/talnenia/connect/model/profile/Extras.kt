/*
 * Mutable profile details; every field is nullable, but name starts as an empty string, not null.
 */
package com.talnenia.connect.model.profile

data class Extras(
    var city: String? = null,
    var avatar: String? = null,
    var state: String? = null,
    var address: String? = null,
    var fathersName: String? = null,
    var email: String? = null,
    var name: String? = ""
)

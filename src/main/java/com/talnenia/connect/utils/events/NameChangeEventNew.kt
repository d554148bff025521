/*
 * Carries a name string and an isPublic flag, both set at construction.
 */
package com.talnenia.connect.utils.events

class NameChangeEventNew {

    var name = ""
    var isPublic = false

    constructor(name: String, isPublic: Boolean) {
        this.name = name
        this.isPublic = isPublic
    }
}

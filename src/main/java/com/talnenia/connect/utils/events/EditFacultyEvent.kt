/*
 * Holds two mutable strings, name and ph, both set on construction.
 */
package com.talnenia.connect.utils.events

class EditFacultyEvent {

    var name = ""
    var ph: String = ""

    constructor(name: String, ph: String) {
        this.name = name
        this.ph = ph
    }
}

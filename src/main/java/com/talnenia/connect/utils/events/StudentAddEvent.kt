/*
 * Bundles four mutable strings, name, pass, ph and roll, together.
 */
package com.talnenia.connect.utils.events

class StudentAddEvent (
    var name : String,
    var pass : String,
    var ph : String,
    var roll : String,
)

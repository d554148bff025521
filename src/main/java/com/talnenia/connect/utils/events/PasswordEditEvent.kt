/*
 * Holds mutable strings p and uid, and the constructor takes p first.
 */
package com.talnenia.connect.utils.events

class PasswordEditEvent {
    var p = ""
    var uid = ""
    constructor(p: String, uid: String) {
        this.uid = uid
        this.p = p
    }
}

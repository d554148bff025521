/*
 * Wraps one id string, given when the object is built.
 */
package com.talnenia.connect.utils.events

class BatchEvent {

    var id = ""

    constructor(id: String) {
        this.id = id
    }
}

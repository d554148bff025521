/*
 * An event object holding just one id string.
 */
package com.talnenia.connect.utils.events

class AskDoubtSubjectEvent {

    var id = ""

    constructor(id: String) {
        this.id = id
    }
}

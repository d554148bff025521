/*
 * Carries a single id string, assigned by the constructor.
 */
package com.talnenia.connect.utils.events

class AskDoubtCourseEvent {

    var id = ""

    constructor(id: String) {
        this.id = id
    }
}

/*
 * Wraps a single id string supplied to the constructor.
 */
package com.talnenia.connect.utils.events

class CourseEvent {

    var id = ""

    constructor(id: String) {
        this.id = id
    }
}

/*
 * Wraps one mutable lectureUrl string passed to its constructor.
 */
package com.talnenia.connect.utils.events

class LecturePlayEvent {

    var lectureUrl = ""

    constructor(lectureUrl: String) {
        this.lectureUrl = lectureUrl
    }
}

/*
 * Holds a single mutable lectureId string, set by its only constructor.
 */
package com.talnenia.connect.utils.events

class LectureDeleteEvent {
    var lectureId: String = ""

    constructor(lectureId: String) {
        this.lectureId = lectureId
    }


}

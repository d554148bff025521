/*
 * Pairs the lectureId and newName strings, and the constructor replaces both empty defaults.
 */
package com.talnenia.connect.utils.events

class LectureEditEvent {
   var lectureId: String =""
    var newName: String = ""

    constructor( lectureId: String,newName: String) {
        this.lectureId = lectureId
        this.newName = newName
    }


}

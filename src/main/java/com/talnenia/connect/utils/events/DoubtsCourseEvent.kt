/*
 * Carries one id string, assigned when constructed.
 */
package com.talnenia.connect.utils.events

class DoubtsCourseEvent {

    var id = ""

    constructor(id: String) {
        this.id = id
    }
}

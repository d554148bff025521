/*
 * An event object with one id string, set once.
 */
package com.talnenia.connect.utils.events

class SortDoubtEvent {

    var id = ""

    constructor(id: String) {
        this.id = id
    }
}

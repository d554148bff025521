/*
 * Holds one id string, set through its only constructor.
 */
package com.talnenia.connect.utils.events

class AskDoubtChapterEvent {

    var id = ""

    constructor(id: String) {
        this.id = id
    }
}

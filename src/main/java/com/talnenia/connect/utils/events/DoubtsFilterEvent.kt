/*
 * Bundles three mutable strings, subId, chaptId and ques, all required by its only constructor.
 */
package com.talnenia.connect.utils.events

class DoubtsFilterEvent {

    var subId = ""
    var chaptId = ""
    var ques = ""

    constructor(subId: String, chaptId: String, ques: String) {
        this.subId = subId
        this.chaptId = chaptId
        this.ques = ques
    }
}

/*
 * Pairs a mutable String id with an Int s, both set on construction.
 */
package com.talnenia.connect.utils.events

class LeaveRequestEvent {
    var id: String = ""
    var s: Int = 0

    constructor(id: String, s: Int) {
        this.id = id
        this.s = s
    }

}

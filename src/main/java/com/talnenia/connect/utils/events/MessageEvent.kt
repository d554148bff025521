/*
 * Holds a show flag and a position, which defaults to -1 when omitted.
 */
package com.talnenia.connect.utils.events

class MessageEvent {


    var show = false
    var position = -1

    constructor(show: Boolean, position: Int = -1) {
        this.show = show
        this.position = position
    }
}

/*
 * Holds two mutable strings, sms and ph, set in constructor order.
 */
package com.talnenia.connect.utils.events

class SingleSmsEvent {

    var sms: String = ""
    var ph: String = ""

    constructor(sms: String, ph: String) {
        this.sms = sms
        this.ph = ph
    }
}

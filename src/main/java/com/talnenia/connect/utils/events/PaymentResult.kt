/*
 * Wraps one Boolean, value, whose false default the constructor always overwrites.
 */
package com.talnenia.connect.utils.events

class PaymentResult {
    var value = false

    constructor(value: Boolean) {
        this.value = value
    }
}

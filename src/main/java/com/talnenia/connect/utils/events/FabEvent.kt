/*
 * Carries a show flag that the sole constructor always sets.
 */
package com.talnenia.connect.utils.events

class FabEvent {
    var show = false

    constructor(show: Boolean) {
        this.show = show
    }
}

/*
 * Holds a single id string, passed to its constructor.
 */
package com.talnenia.connect.utils.events

class ContentBatchEvent {

    var id = ""

    constructor(id: String) {
        this.id = id
    }
}

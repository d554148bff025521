/*
 * An event carrying one id string, set at construction.
 */
package com.talnenia.connect.utils.events

class CourseBatchEvent {

    var id = ""

    constructor(id: String) {
        this.id = id
    }
}

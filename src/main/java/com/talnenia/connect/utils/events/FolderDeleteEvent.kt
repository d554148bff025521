/*
 * Holds one folder id string, given to the constructor.
 */
package com.talnenia.connect.utils.events

class FolderDeleteEvent {

    var folderID = ""

    constructor(folderID: String) {
        this.folderID = folderID
    }
}

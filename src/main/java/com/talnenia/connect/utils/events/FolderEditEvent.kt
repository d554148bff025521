/*
 * Carries one mutable RespBatchWiseContent reference, which the constructor requires to be
 * non-null.
 */
package com.talnenia.connect.utils.events

import com.talnenia.connect.model.content.RespBatchWiseContent

class FolderEditEvent {
    var folder: RespBatchWiseContent

    constructor(folder: RespBatchWiseContent) {
        this.folder = folder
    }
}

/*
 * Enum naming the two batch states: registered and deleted.
 */
package com.talnenia.connect.admin.views.batch

enum class BatchType() {
    REGISTERED, DELETED
}

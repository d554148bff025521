package com.talnenia.connect.utils.events

/**
 * Wraps a single mutable Int, stat, supplied at construction time.
 */
class DeleteBatchEvent(var stat: Int) {
}

/*
 * Pairs two mutable strings, qid and bid, in one object.
 */
package com.talnenia.connect.utils.events

class UnpublishQuizEvent (
    var qid : String,
    var bid : String
)

/*
 * Wraps one mutable Boolean flag, proceed, in a single object.
 */
package com.talnenia.connect.utils.events

class TermsEvent (
    var proceed : Boolean
)

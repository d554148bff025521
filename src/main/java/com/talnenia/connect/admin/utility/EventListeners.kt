/*
 * Click callback by position, with an empty default body so implementers may leave it out.
 */
package com.talnenia.connect.admin.utility

abstract interface EventListeners {
    fun click(pos:Int) {}
}

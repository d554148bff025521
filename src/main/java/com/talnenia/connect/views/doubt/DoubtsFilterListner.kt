/*
 * Callback reporting a clicked item's id and its list position.
 */
package com.talnenia.connect.views.doubt

interface DoubtsFilterListner {

    fun click(id: String, pos: Int)
}

/*
 * Declares a click callback that carries both a position and a separate integer flag.
 */
package com.talnenia.connect.admin.utility

abstract interface DualEventListeners {
    fun click(pos:Int,flag:Int)
}

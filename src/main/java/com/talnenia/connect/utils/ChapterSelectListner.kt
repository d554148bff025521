/*
 * A single-method callback reporting a clicked position; it can be written as a lambda.
 */
package com.talnenia.connect.utils

fun interface ChapterSelectListner {

    fun click(pos: Int)
}

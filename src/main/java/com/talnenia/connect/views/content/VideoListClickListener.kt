/*
 * Callback that reports a tap as a title position plus a sub-heading position.
 */
package com.talnenia.connect.views.content

interface VideoListClickListener{
    fun click(titlePos : Int,subHeadingPos : Int)
}

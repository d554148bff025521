package com.talnenia.connect.utils

interface ChapterSelectListner {

    fun click(pos: Int)
}

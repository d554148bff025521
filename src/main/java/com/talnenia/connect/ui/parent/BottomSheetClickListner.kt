/*
 * Receives the label of a tapped bottom-sheet entry. The default body ignores it.
 */
package com.talnenia.connect.ui.parent

interface BottomSheetClickListner {
    fun onButtonClicked(text:String) {

    }
}

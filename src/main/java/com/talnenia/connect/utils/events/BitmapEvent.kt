/*
 * Carries one nullable Bitmap, set through its constructor.
 */
package com.talnenia.connect.utils.events

import android.graphics.Bitmap

class BitmapEvent {

    var bitmap: Bitmap?

    constructor(bitmap: Bitmap?) {
        this.bitmap = bitmap
    }
}

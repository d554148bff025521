/*
 * A TextView whose three constructors each set the text color to white when the "darkTheme"
 * preference is true, then apply the bold typeface from Utils.
 */
package com.talnenia.connect.customviews

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.utils.Utils

class BoldTextView : TextView {
    constructor(context: Context) : super(context) {
        // Only the dark case sets a color; otherwise the color from attrs or the default is kept.
        // The other two constructors repeat these steps, so a change here must be made in all
        // three.
        if (Prefs.getBoolean("darkTheme",false)) {
            setTextColor(ContextCompat.getColor(context, R.color.white))
        }
        typeface = Utils(context, null).boldFont
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        if (Prefs.getBoolean("darkTheme",false)) {
            setTextColor(ContextCompat.getColor(context, R.color.white))
        }
        typeface = Utils(context, null).boldFont
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        if (Prefs.getBoolean("darkTheme",false)) {
            setTextColor(ContextCompat.getColor(context, R.color.white))
        }
        typeface = Utils(context, null).boldFont
    }
}

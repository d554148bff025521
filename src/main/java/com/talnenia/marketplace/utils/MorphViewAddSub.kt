/*
 * Shows an add or a sub icon by playing one of two animated vector drawables. showingAdd records
 * which state is visible. showAdd and showSub morph only when the icon must change, so repeated
 * calls do nothing.
 */
package com.talnenia.marketplace.utils

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat

import com.talnenia.marketplace.R

class MorphViewAddSub @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatImageView(
    context, attrs, defStyle
) {
    private var addToSub: AnimatedVectorDrawableCompat? =
        AnimatedVectorDrawableCompat.create(context, R.drawable.add_sub_anim)
    private var subToAdd: AnimatedVectorDrawableCompat? =
        AnimatedVectorDrawableCompat.create(context, R.drawable.sub_add_anim)
    private var showingAdd = true

    init {
        setImageDrawable(addToSub)
    }

    fun showAdd() {
        if (!showingAdd) morph()
    }

    fun showSub() {
        if (showingAdd) morph()
    }

    /**
     * Plays addToSub when leaving add and subToAdd when leaving sub, then flips the flag. A null
     * drawable clears the image.
     */
    private fun morph() {
        val dra = if (showingAdd) addToSub else subToAdd
        setImageDrawable(dra)
        dra?.start()
        showingAdd = !showingAdd
    }


}

/*
 * Text helpers for name initials, en-IN currency strings, sized left drawables on a TextView,
 * shrinking wide images in HTML and rounding up to two decimals. Each extension function forwards
 * to a plain function with the same work.
 */
package com.talnenia.connect.utils

import android.content.ContentValues.TAG
import android.util.Log
import android.widget.TextView
import androidx.annotation.DrawableRes
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Locale

object TextUtils {
    fun getSingleInitial(name: String): String {
        return try {
            if (name.isNotBlank()) {
                // Blank input gives a single space; "blue sky" gives "B".
                name[0].toString().toUpperCase(Locale.ROOT)
            } else " "
        } catch (ex: Exception) {
            " "
        }
    }

    fun getInitials(name: String): String {
        return try {
            if (name.isNotBlank()) {
                // Only the first two words separated by single spaces count: "blue sky sea" gives
                // "BS". A leading space splits into an empty first word, so " sky" throws inside
                // the try and returns " ".
                if (name.contains(" ")) {
                    name.split(" ").let {
                        it[0][0].toString().toUpperCase(Locale.ROOT) + it[1][0].toString()
                            .toUpperCase(Locale.ROOT)
                    }
                } else {
                    name[0].toString().toUpperCase(Locale.ROOT)
                }
            } else " "
        } catch (ex: Exception) {
            " "
        }
    }

    fun getIndianCurrencyFormat(value: Int): String {
        // A new formatter is built on every call.
        return NumberFormat.getCurrencyInstance(Locale("en", "IN")).format(value)
    }

    fun getIndianCurrencyFormat(value: Double): String {
        return NumberFormat.getCurrencyInstance(Locale("en", "IN")).format(value)
    }

    @JvmName("getIndianCurrencyFormatOf")
    fun Double.getIndianCurrencyFormat(): String = getIndianCurrencyFormat(this)

    @JvmName("leftDrawableOf")
    fun leftDrawable(textView: TextView, @DrawableRes id: Int = 0, size: Int) = textView.leftDrawable(id, size)

    fun TextView.leftDrawable(@DrawableRes id: Int = 0, size: Int) {
        // setCompoundDrawables draws from the drawable's own bounds, so a size×size square is set
        // first. The default id 0 is not a resource and makes getDrawable throw.
        val drawable = resources.getDrawable(id)?.apply {
            setBounds(
                0,
                0,
                size,
                size
            )
        }
        setCompoundDrawables(drawable, null, null, null)
    }

    @JvmName("cleanHtmlOf")
    fun String.cleanHtml(): String = cleanHtml(this)

    fun cleanHtml(src: String): String {
        var cleaned = src
        // matches() needs the whole string to fit, with "img src" before a "width: Npx" and text
        // around both. Because "." skips line breaks, multi-line HTML is left unchanged.
        var matches = "(.+)(img\\s+src)(.+)(width:\\s+\\d+px)(.+)"
        if (cleaned.matches(matches.toRegex())) {
            matches = "(width:\\s+(\\d+)px)"
            // Only the first width is checked. With "width: 640px", group 2 is "640", and every
            // "640px" in the text becomes "300px".
            val matched = matches.toRegex().find(cleaned)
            val groups = matched!!.groupValues
            Log.d(TAG, "cleanHtml: Groups-> $groups")
            if (groups.isNotEmpty()) {
                val width = groups[2].toInt()
                if (width > 320) {
                    cleaned = cleaned.replace("${groups[2]}px", "300px")
                }
            }
        }
        Log.d(TAG, "cleanHtml: Cleaned-> $cleaned")
        return cleaned;
    }

    fun roundOffDecimal(number: Double): Double? {
        var df: DecimalFormat? = null
        df = DecimalFormat("#.##", DecimalFormatSymbols(Locale.ROOT))
        df.roundingMode = RoundingMode.CEILING
        return df.format(number).toDouble()
    }
}

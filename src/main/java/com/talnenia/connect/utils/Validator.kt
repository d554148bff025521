/*
 * Tests whether a whole string fits a simple email pattern that ends in an alphabetic label of two
 * or more letters.
 */
package com.talnenia.connect.utils

import java.util.regex.Pattern

object Validator {

    private const val EMAIL_STRING =
        "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@" + "[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*" + "(\\.[A-Za-z]{2,})$"

    fun checkEmailType(email: String): Boolean {
        return Pattern.compile(EMAIL_STRING).matcher(email).matches()
    }
}

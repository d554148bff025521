/*
 * Declares an empty ThemeHelper class with no members.
 */
package com.talnenia.connect.utils

class ThemeHelper
